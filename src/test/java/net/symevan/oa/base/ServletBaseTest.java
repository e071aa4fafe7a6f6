/*
 * Checks the request-handling base class through CountingServlet, whose performTask only counts or
 * throws, with the container mocked by ServletCall. The assertions fix how parameters are looked
 * up and escaped, what a refused method or a failing task leads to, how redirects carry the
 * parameters, and which connection keys work. The redirect and connection tests use servlets that
 * were never initialised.
 */
package net.symevan.oa.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class ServletBaseTest {
    /** Counts its runs of performTask, or throws the given failure from it. */
    static class CountingServlet extends ServletBase {
        int runs;
        /**
         * Thrown as this very instance, so assertSame can follow it to the error page.
         */
        Exception failure;

        protected void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
            runs++;
            if (failure != null) {
                throw failure;
            }
        }
    }

    @Test
    public void parameterComesFromRequestThenInitParameterThenDefaultTrimmed() throws Exception {
        // a comes from the request, b only from the init parameters and c from nowhere, so each
        // assertion below reaches a different source.
        ServletCall call = new ServletCall("lisi", "a", " r ");
        when(call.config.getInitParameter("a")).thenReturn("init a");
        when(call.config.getInitParameter("b")).thenReturn(" init b ");
        CountingServlet servlet = new CountingServlet();
        call.get(servlet);
        // The request value beats init a, and " r " comes back as r.
        assertEquals("r", servlet.getParameter(call.request, "a", true, true, false, null));
        assertEquals("init b", servlet.getParameter(call.request, "b", true, true, false, null));
        // With the fifth argument false the default is trimmed to d; with true, on the next line,
        // it stays " d ".
        assertEquals("d", servlet.getParameter(call.request, "c", true, true, false, " d "));
        assertEquals(" d ", servlet.getParameter(call.request, "c", true, true, true, " d "));
    }

    @Test
    public void requiredParameterAndQuoteEscaping() throws Exception {
        ServletCall call = new ServletCall("lisi", "name", "O'Brien");
        CountingServlet servlet = new CountingServlet();
        call.get(servlet);
        // When the last argument is true, single quotes are doubled in a single value and in each
        // entry of getParameterValues.
        assertEquals("O''Brien", servlet.getParameter(call.request, "name", true, "x", true));
        assertArrayEquals(new String[] {"O''Brien"}, servlet.getParameterValues(call.request, "name", true, null, true));
        // A missing parameter with the third argument false yields the default, and the default
        // keeps its quote undoubled.
        assertEquals("x'", servlet.getParameter(call.request, "missing", false, "x'", true));
        // With the third argument true the same missing parameter yields null instead.
        assertNull(servlet.getParameter(call.request, "missing", true, "x", true));
    }

    @Test
    public void refusedMethodForwardsToTheRootWithoutPerformingTheTask() throws Exception {
        CountingServlet servlet = new CountingServlet();
        servlet.enableGet = false;
        ServletCall call = new ServletCall("lisi").get(servlet);
        // The refused GET forwards to the root; the count of 1 after the one allowed POST shows
        // that the GET never ran the task.
        assertEquals("/", call.forward);
        servlet.doPost(call.request, call.response);
        assertEquals(1, servlet.runs);
        servlet.enablePost = false;
        servlet.doPost(call.request, call.response);
        assertEquals(1, servlet.runs);
    }

    @Test
    public void exceptionOfTheTaskGoesToTheErrorPage() throws Exception {
        CountingServlet servlet = new CountingServlet();
        servlet.failure = new IllegalStateException("broken");
        ServletCall call = new ServletCall("lisi").get(servlet);
        // doGet does not rethrow; the request goes to the error page, with the exception under the
        // Throwable attribute.
        assertEquals("/bpm/oa/error.jsp", call.forward);
        assertSame(servlet.failure, call.attributes.get("Throwable"));
    }

    @Test
    public void redirectAppendsTheRequestParameters() throws Exception {
        ServletCall call = new ServletCall("lisi", "y", "2");
        CountingServlet servlet = new CountingServlet();
        // With the last argument true the parameters are appended after & when the URL already has
        // a query, and after ? otherwise.
        servlet.redirect(call.request, call.response, "a.jsp?x=1", true);
        verify(call.response).sendRedirect("a.jsp?x=1&y=2");
        servlet.redirect(call.request, call.response, "b.jsp", true);
        verify(call.response).sendRedirect("b.jsp?y=2");
        call = new ServletCall("lisi", "t", "a b&c=张");
        servlet.redirect(call.request, call.response, "c.jsp", true);
        // Form encoding in UTF-8: a space becomes +, & becomes %26, = becomes %3D, and the Chinese
        // character becomes its three escaped bytes.
        verify(call.response).sendRedirect("c.jsp?t=a+b%26c%3D%E5%BC%A0");
    }

    @Test
    public void connectionForAConfiguredKeyOnly() throws Exception {
        Connection conn = new CountingServlet().getConnection("oa");
        assertTrue(conn.createStatement().executeQuery("SELECT id FROM org_person").next());
        conn.close();
        try {
            // Any exception passes if it carries a message; a null message would make the test
            // error out at isEmpty.
            new CountingServlet().getConnection("nope");
            fail();
        } catch (Exception e) {
            assertFalse(e.getMessage().isEmpty());
        }
    }
}
