package net.symevan.common.logging;

import java.util.logging.Logger;

/**
 * Stand-in for the common library's log factory: one java.util.logging Logger per category and
 * class.
 */
public class LogFactory {
    public static Log getLog(String category, Class c) {
        return new Log(Logger.getLogger(category + "." + c.getName()));
    }
}
