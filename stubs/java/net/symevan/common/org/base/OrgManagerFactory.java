package net.symevan.common.org.base;

/**
 * Stand-in for the common library's organisation manager factory.
 */
public class OrgManagerFactory {
    private static OrgManager orgManager = new OrgManager();

    public static OrgManager getOrgManager() {
        return orgManager;
    }
}
