/*
 * Mocks the container for one request by a signed-in person and routes what a servlet does into
 * public fields that tests read afterwards. The constructor does all the stubbing; get then
 * initialises a servlet and sends it one GET.
 */
package net.symevan.oa.base;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One request to a servlet, with only the container mocked: the request of a signed-in person
 * with its parameters, the response, the servlet's config and context, and the dispatcher.
 */
public class ServletCall {
    /**
     * Backs the request's setAttribute and getAttribute, so a test can check what a servlet stores
     * before it forwards.
     */
    public Map attributes = new HashMap();
    /**
     * Path of the latest dispatcher lookup on the context; null if the servlet never asked for
     * one.
     */
    public String forward;
    public StringWriter out = new StringWriter();
    public HttpServletRequest request = mock(HttpServletRequest.class);
    public HttpServletResponse response = mock(HttpServletResponse.class);
    public ServletConfig config = mock(ServletConfig.class);

    /**
     * @param params names and values, in turn
     */
    public ServletCall(String user, String... params) throws Exception {
        Map values = new HashMap();
        // An odd count throws ArrayIndexOutOfBoundsException, a repeated name keeps its last
        // value, and names that were not given return null from the mock.
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
            when(request.getParameter(params[i])).thenReturn(params[i + 1]);
            when(request.getParameterValues(params[i])).thenReturn(new String[] {params[i + 1]});
        }
        // An answer, so each call gets a fresh enumeration rather than one that is already used
        // up.
        when(request.getParameterNames()).thenAnswer(i -> Collections.enumeration(values.keySet()));
        when(request.getRemoteUser()).thenReturn(user);
        doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(request).setAttribute(anyString(), any());
        when(request.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
        when(response.getWriter()).thenReturn(new PrintWriter(out, true));
        ServletContext context = mock(ServletContext.class);
        when(config.getServletContext()).thenReturn(context);
        // The dispatcher is an empty mock, so forward renders nothing.
        when(context.getRequestDispatcher(anyString())).thenAnswer(i -> {
            forward = i.getArgument(0);
            return mock(RequestDispatcher.class);
        });
    }

    /**
     * init comes first so that the servlet has its config.
     */
    public ServletCall get(ServletBase servlet) throws Exception {
        servlet.init(config);
        servlet.doGet(request, response);
        return this;
    }
}
