/*
 * Builds each bean from a client for one person, so the same process instance gives different
 * right flags per person. The expected values are the seed's rows, so editing the seed changes
 * these tests. One test adds rows of its own with ids prefixed t_, and nothing here deletes them,
 * so they stay for later tests in the same run.
 */
package net.symevan.oa.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.List;

import org.junit.Test;

import net.symevan.bpm.client.Application;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.common.database.ConnectionManagerFactory;

/**
 * The view beans and FlowKindInfo, on the seed of stubs/resources/oa.sql.
 */
public class BeansTest {
    private static DemoActivityBean activityBean(String personId, String processInstId) throws Exception {
        WorkflowClientService client = new WorkflowClientService(personId);
        return new DemoActivityBean(client.getProcessInst(processInstId), client);
    }

    /** perform, read, sign-receive and take-back of the first activity instance, as p or - each. */
    private static String rights(String personId) throws Exception {
        WorkflowClientService client = new WorkflowClientService(personId);
        DemoListBean.ActivityInstIner a = (DemoListBean.ActivityInstIner)
            new DemoListBean(client.getProcessInst("pi1"), client).getDemoListActivity().get(0);
        // The flags come in this order, so lisi's ppp- means perform, read and sign-receive, but
        // no take-back.
        return (a.getCanPerform() ? "p" : "-") + (a.getCanRead() ? "p" : "-") + (a.getCanSignReceive() ? "p" : "-") + (a.getCanTakeBack() ? "p" : "-");
    }

    @Test
    public void activityBeanGivesStarterStateRightsAndRoutes() throws Exception {
        DemoActivityBean bean = activityBean("lisi", "pi1");
        assertEquals("张三", bean.getStartName());
        // The activity bean gives the state as display text, while DemoListBean gives the raw
        // value running for the same instance.
        assertEquals("运行中", bean.getDMState());
        DemoActivityBean.ActivityInstIner first = bean.getFristActivityInstIner();
        assertEquals("ai1", first.getActivityInst().getActivityInstId());
        // lisi holds every right on ai1 but take-back.
        assertTrue(first.getCanPerform() && first.getCanRead() && first.getCanSignReceive() && !first.getCanTakeBack());
        List routes = first.getRouteInerList();
        // The routes are expected in id order: check2last, then check2sign.
        assertEquals("check2last", ((DemoActivityBean.ActivityInstIner.RouteDefIner) routes.get(0)).getRouteDef().getRouteDefId());
        assertEquals("check2sign", ((DemoActivityBean.ActivityInstIner.RouteDefIner) routes.get(1)).getRouteDef().getRouteDefId());
        // The same activity seen by zhaoliu gives the right to read only.
        first = activityBean("zhaoliu", "pi1").getFristActivityInstIner();
        assertTrue(!first.getCanPerform() && first.getCanRead() && !first.getCanSignReceive() && !first.getCanTakeBack());
    }

    @Test
    public void listBeanGivesProcessNameStateTimeAndRights() throws Exception {
        WorkflowClientService client = new WorkflowClientService("lisi");
        DemoListBean bean = new DemoListBean(client.getProcessInst("pi1"), client);
        assertEquals("关于年终总结的发文", bean.getProcessName());
        assertEquals("张三", bean.getStartName());
        assertEquals("审核", bean.getStateName());
        // The start time is expected as text in year-month-day hour:minute:second form.
        assertEquals("2026-12-01 09:00:00", bean.getStartTime());
        assertEquals("running", bean.getDMState());
        assertEquals("ppp-", rights("lisi"));
        assertEquals("-p--", rights("zhaoliu"));
        // zhangsan may only take back, which is the one flag lisi lacks.
        assertEquals("---p", rights("zhangsan"));
    }

    @Test
    public void routesAreKeptWhenTheirConditionIsEmptyOrTrue() throws Exception {
        Connection conn = ConnectionManagerFactory.getConnection("oa");
        // Adds an activity definition with five routes: one with an empty condition, one true, one
        // false, one that cannot be parsed, and one with a null condition going to LAST. It also
        // adds a process instance with no starter, and one running activity instance that lisi
        // performs.
        conn.createStatement().execute("INSERT INTO bpm_activitydef VALUES ('t_from', 'rules');"
            + "INSERT INTO bpm_routedef VALUES ('t_empty', 't_from', 'draft', ''), ('t_true', 't_from', 'draft', '2 > 1'),"
            + " ('t_false', 't_from', 'draft', '2 < 1'), ('t_bad', 't_from', 'draft', '1 +'), ('t_last', 't_from', 'LAST', NULL);"
            + "INSERT INTO bpm_processinst VALUES ('t_pi', 'rules', 'running', NULL, NULL);"
            + "INSERT INTO bpm_activityinst VALUES ('t_ai', 't_pi', 't_from', 'running', 'lisi', '', 1)");
        conn.close();
        DemoActivityBean bean = activityBean("lisi", "t_pi");
        // With no starter the bean gives an empty name rather than null.
        assertEquals("", bean.getStartName());
        List routes = bean.getFristActivityInstIner().getRouteInerList();
        String kept = "";
        for (int i = 0; i < routes.size(); i++) {
            DemoActivityBean.ActivityInstIner.RouteDefIner route = (DemoActivityBean.ActivityInstIner.RouteDefIner) routes.get(i);
            kept += route.getRouteDef().getRouteDefId() + (route.getToEnd() ? "(end) " : " ");
        }
        // In id order the routes are t_bad, t_empty, t_false, t_last and t_true. t_bad and t_false
        // drop out, and t_last, with no condition, is kept and marked as ending. That leaves this
        // string, trailing space included.
        assertEquals("t_empty t_last(end) t_true ", kept);
    }

    @Test
    public void attachmentRightsComeFromTheAppAttributes() throws Exception {
        AttachMentFormDefBean bean = new AttachMentFormDefBean(
            new WorkflowClientService("lisi").getActivityInst("ai1").getActivityDef(), AttachMentFormDefBean.RIGHTGRP_PERFORMER);
        // The rights come back as the strings false and true, not as booleans.
        assertEquals("false", bean.getAttachMentDelete());
        assertEquals("true", bean.getAttachMentNew());
        assertEquals("true", bean.getAttachMentView());
    }

    @Test
    public void flowKindsThroughTheApplication() {
        Application application = new FlowKindInfo();
        assertArrayEquals(new String[][] {{"fawen", "发文"}, {"shouwen", "收文"}}, application.getFlowKindList("lisi"));
    }
}
