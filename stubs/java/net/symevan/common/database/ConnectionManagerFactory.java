package net.symevan.common.database;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.h2.tools.RunScript;

/**
 * Stand-in for the common library's connection manager: the keys and their JDBC URLs are read
 * from connections.properties; a database is made from oa.sql on its first connection.
 */
public class ConnectionManagerFactory {
    private static Properties keys;
    private static Set made = new HashSet();

    public static synchronized Connection getConnection(String key) throws Exception {
        if (keys == null) {
            org.h2.Driver.load();
            keys = new Properties();
            keys.load(ConnectionManagerFactory.class.getResourceAsStream("/connections.properties"));
        }
        String url = keys.getProperty(key);
        if (url == null) {
            throw new SQLException("No connection configured for key " + key);
        }
        Connection conn = DriverManager.getConnection(url);
        if (made.add(url)) {
            RunScript.execute(conn, new InputStreamReader(
                ConnectionManagerFactory.class.getResourceAsStream("/oa.sql"), "UTF-8"));
        }
        return conn;
    }
}
