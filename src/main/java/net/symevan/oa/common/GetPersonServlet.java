/*
 * Answers with a plain-text list of persons, one "name|id" line each, followed by the closing line
 * "GetPerson=true". The "orgid" parameter chooses between all persons and those of one
 * organisation.
 */
package net.symevan.oa.common;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.symevan.common.org.base.OrgManager;
import net.symevan.common.org.base.OrgManagerFactory;
import net.symevan.common.org.base.Person;
import net.symevan.oa.base.ServletBase;

public class GetPersonServlet extends ServletBase{
    protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws Exception {
        // Optional, with an empty-string default; the value may also come from an init parameter,
        // and it is trimmed.
        String orgID = getParameter(request,"orgid",true,"",false);
        OrgManager orgManager = OrgManagerFactory.getOrgManager();
        Person[] persons = null;
        // The literal "=all=" selects every person; any other value, including the empty default,
        // is passed on as an organisation id.
        if ("=all=".equals(orgID)){
            persons = orgManager.getPersons();
        }
        else{
            persons = orgManager.getPersonsByOrgID(orgID);
        }
        // The content type with its charset is set before getWriter, so the writer encodes in GBK.
        response.setContentType("text/html;charset=GBK");
        PrintWriter out = response.getWriter();

        for (int i = 0; i < persons.length; i++) {
            Person p = persons[i];
            String name = p.getName();
            String id = p.getID();
            out.print(name+"|"+id);
            out.print("\n");
        }
        out.print("GetPerson=true");
    }
}
