package net.symevan.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the common library's log: hands each message on to a java.util.logging Logger.
 */
public class Log {
    private Logger logger;

    public Log(Logger logger) {
        this.logger = logger;
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }

    public void warn(String msg) {
        logger.warning(msg);
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void debug(String msg) {
        logger.fine(msg);
    }
}
