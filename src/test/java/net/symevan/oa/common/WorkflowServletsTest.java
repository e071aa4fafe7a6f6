/*
 * Drives each selecting and route-log servlet once per case through ServletCall. Each case checks
 * where the servlet forwards and which request attributes it leaves, with the attributes reduced
 * to id strings by ids. The rights cases rest on lisi being able to perform ai1, zhaoliu only
 * being able to read it, and admin being an administrator.
 */
package net.symevan.oa.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ActivityInstHistory;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.client.RouteDef;
import net.symevan.common.org.base.Person;
import net.symevan.oa.base.ServletCall;

/**
 * The selecting and route-log servlets through their doGet, on the seed of stubs/resources/oa.sql.
 */
public class WorkflowServletsTest {
    /** The ids of persons, routes or history entries, separated by spaces. */
    static String ids(Object list) {
        // A null list gives an empty string, because the loop test checks for null first; an
        // element that is neither Person nor RouteDef is cast to ActivityInstHistory and throws
        // ClassCastException if it is anything else.
        String ids = "";
        for (int i = 0; list != null && i < ((List) list).size(); i++) {
            Object o = ((List) list).get(i);
            ids += " " + (o instanceof Person ? ((Person) o).getID()
                : o instanceof RouteDef ? ((RouteDef) o).getRouteDefId() : ((ActivityInstHistory) o).getActivityInstHistoryId());
        }
        return ids.trim();
    }

    @Test
    public void selectPerformerForwardsTheRouteWithItsCandidates() throws Exception {
        ServletCall call = new ServletCall("lisi", "activityInstId", "ai1", "routeDefId", "check2draft").get(new SelectPerformerServlet());
        // The page gets the chosen route, its performer and reader candidates in maps keyed by
        // route id, and the process instance.
        assertEquals("/bpm/oa/common/SelectPerformer.jsp", call.forward);
        assertEquals("check2draft", ids(call.attributes.get("routeDefs")));
        assertEquals("zhangsan lisi", ids(((Map) call.attributes.get("allPerformers")).get("check2draft")));
        assertEquals("wangwu", ids(((Map) call.attributes.get("allReaders")).get("check2draft")));
        assertEquals("pi1", ((ProcessInst) call.attributes.get("processInst")).getProcessInstId());
    }

    @Test
    public void selectPerformerAnswersNeedNotSelectAtOnce() throws Exception {
        ServletCall call = new ServletCall("lisi", "activityInstId", "ai1", "routeDefId", "check2sign").get(new SelectPerformerServlet());
        // For check2sign nothing is forwarded; the servlet writes assignments straight to the
        // response, naming wangwu as performer and sign as the target definition.
        assertNull(call.forward);
        assertTrue(call.out.toString().contains("performers[0].id = 'wangwu';"));
        assertTrue(call.out.toString().contains("ret[0].activityDefId = 'sign';"));
    }

    @Test
    public void selectPerformerWithAnUnknownRouteForwardsNoCandidates() throws Exception {
        // An unknown route id still forwards to the page, with an empty candidate map rather than
        // an error.
        ServletCall call = new ServletCall("lisi", "activityInstId", "ai1", "routeDefId", "nope").get(new SelectPerformerServlet());
        assertEquals("/bpm/oa/common/SelectPerformer.jsp", call.forward);
        assertTrue(((Map) call.attributes.get("allPerformers")).isEmpty());
    }

    @Test
    public void multiRouteLeavesOutTheRouteToLast() throws Exception {
        // Without routeDefId the multi-route servlet takes every route of ai1 except the one to
        // LAST.
        ServletCall call = new ServletCall("lisi", "activityInstId", "ai1").get(new MultiRouteSelectPerformerServlet());
        assertEquals("/bpm/oa/common/SelectPerformer.jsp", call.forward);
        assertEquals("check2draft check2sign", ids(call.attributes.get("routeDefs")));
        assertEquals("wangwu", ids(((Map) call.attributes.get("allPerformers")).get("check2sign")));
    }

    @Test
    public void backRoutesForPerformersAndAdministratorsOnly() throws Exception {
        // lisi performs ai1 and sees its history h1; zhaoliu, who may only read, sees none.
        assertEquals("h1", ids(new ServletCall("lisi", "activityInstId", "ai1").get(new SelectBackRouteServlet()).attributes.get("activityInstHistorys")));
        assertEquals("", ids(new ServletCall("zhaoliu", "activityInstId", "ai1").get(new SelectBackRouteServlet()).attributes.get("activityInstHistorys")));
        // With Admin=true an administrator is sent to the admin page and also sees h1.
        ServletCall admin = new ServletCall("admin", "activityInstId", "ai1", "Admin", "true").get(new SelectBackRouteServlet());
        assertEquals("/bpm/admin/common/SelectBackRoute.jsp", admin.forward);
        assertEquals("h1", ids(admin.attributes.get("activityInstHistorys")));
        // Admin=true from a non-administrator leads to no forward and no output at all.
        ServletCall notAdmin = new ServletCall("lisi", "activityInstId", "ai1", "Admin", "true").get(new SelectBackRouteServlet());
        assertNull(notAdmin.forward);
        assertEquals("", notAdmin.out.toString());
    }

    @Test
    public void routeLogByActivityInstanceOrProcessInstance() throws Exception {
        // These parameter names start with a capital, unlike activityInstId elsewhere; the mock
        // matches names exactly, so the wrong case would read as missing.
        ServletCall call = new ServletCall("zhaoliu", "ActivityInstId", "ai1").get(new RouteLogServlet());
        assertEquals("/bpm/admin/common/BPMRouteLog.jsp", call.forward);
        assertEquals("h1", ids(call.attributes.get("historyList")));
        assertEquals("ai1", ((ActivityInst) call.attributes.get("activityInst")).getActivityInstId());
        // By process instance id the same single history entry is found, and the process instance
        // is stored in place of the activity instance.
        call = new ServletCall("zhaoliu", "ProcessInstId", "pi1").get(new RouteLogServlet());
        assertEquals("h1", ids(call.attributes.get("historyList")));
        assertEquals("pi1", ((ProcessInst) call.attributes.get("processInst")).getProcessInstId());
    }
}
