package net.symevan.common.dm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.symevan.common.database.ConnectionManagerFactory;

/**
 * Stand-in for the common library's code dictionary, read from the table dm_dict.
 */
public class DM {
    /**
     * The name of the code in the dictionary of the type, or the code itself when it is not there.
     */
    public static String convertDM(String type, String code) {
        try {
            Connection conn = ConnectionManagerFactory.getConnection("oa");
            try {
                PreparedStatement ps = conn.prepareStatement("SELECT name FROM dm_dict WHERE type=? AND code=?");
                ps.setString(1, type);
                ps.setString(2, code);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : code;
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
