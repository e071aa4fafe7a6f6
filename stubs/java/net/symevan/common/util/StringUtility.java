package net.symevan.common.util;

/**
 * Stand-in for the common library's string helpers.
 */
public class StringUtility {
    /**
     * Doubles each single quote so the value can stand inside an SQL string literal.
     */
    public static String escapeSQLSpecial(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
