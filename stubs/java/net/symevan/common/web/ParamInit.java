package net.symevan.common.web;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the common library's request parameter helper.
 */
public class ParamInit {
    /**
     * The request parameter's value, or null when it is missing.
     */
    public static String getString(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }
}
