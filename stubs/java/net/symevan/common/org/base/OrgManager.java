package net.symevan.common.org.base;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.symevan.common.database.ConnectionManagerFactory;

/**
 * Stand-in for the common library's organisation manager: persons and their organisations are
 * read from the table org_person.
 */
public class OrgManager {
    public Person[] getPersons() throws Exception {
        return query("SELECT id, name FROM org_person ORDER BY id");
    }

    public Person[] getPersonsByOrgID(String orgID) throws Exception {
        return query("SELECT id, name FROM org_person WHERE org_id=? ORDER BY id", orgID);
    }

    private Person[] query(String sql, String... params) throws Exception {
        Connection conn = ConnectionManagerFactory.getConnection("oa");
        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            List persons = new ArrayList();
            while (rs.next()) {
                persons.add(new Person(rs.getString(1), rs.getString(2)));
            }
            return (Person[]) persons.toArray(new Person[persons.size()]);
        } finally {
            conn.close();
        }
    }
}
