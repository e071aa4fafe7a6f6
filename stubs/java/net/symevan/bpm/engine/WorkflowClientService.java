/*
 * Answers one person's workflow queries straight from the bpm_ tables and org_person through rows,
 * which uses the open transaction's connection or else takes one of its own and closes it. row
 * turns an empty result into a BPMException naming what was missing. Rights come from matching the
 * person id in comma-separated lists on the activity instance row. Definitions, routes and persons
 * are built anew on each call.
 */
package net.symevan.bpm.engine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.symevan.bpm.client.ActivityDef;
import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ActivityInstHistory;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.client.RouteDef;
import net.symevan.common.database.ConnectionManagerFactory;
import net.symevan.common.org.base.Person;

/**
 * Stand-in for the workflow engine's client service of one person. Everything is read from the
 * bpm_ tables and org_person. Arguments that the callers leave null are not used here.
 */
public class WorkflowClientService {
    private String personId;
    private Connection transaction;

    public WorkflowClientService(String personId) {
        this.personId = personId;
    }

    /**
     * The administration service when the person is listed in bpm_admin, else null.
     */
    public AdminService getAdminService() throws BPMException {
        return rows("SELECT person_id FROM bpm_admin WHERE person_id=?", personId).isEmpty() ? null : new AdminService(this);
    }

    public ProcessInst getProcessInst(String processInstId) throws BPMException {
        Object[] p = row("SELECT name, state, start_time, starter_id FROM bpm_processinst WHERE id=?", processInstId, "process instance");
        ProcessInst processInst = new ProcessInst(processInstId, (String) p[0], (String) p[1], (Date) p[2],
            p[3] == null ? null : person((String) p[3]));
        List list = rows("SELECT id, activitydef_id FROM bpm_activityinst WHERE processinst_id=? ORDER BY seq", processInstId);
        for (int i = 0; i < list.size(); i++) {
            Object[] a = (Object[]) list.get(i);
            processInst.getActivityInstList().add(new ActivityInst((String) a[0], processInst, activityDef((String) a[1])));
        }
        return processInst;
    }

    public ActivityInst getActivityInst(String activityInstId) throws BPMException {
        List list = getProcessInst((String) activityInstRow(activityInstId)[3]).getActivityInstList();
        for (int i = 0; ; i++) {
            ActivityInst activityInst = (ActivityInst) list.get(i);
            if (activityInst.getActivityInstId().equals(activityInstId)) {
                return activityInst;
            }
        }
    }

    public RouteDef getRouteDef(String routeDefId) throws BPMException {
        return routeDef(row("SELECT id, to_activitydef_id, route_condition FROM bpm_routedef WHERE id=?", routeDefId, "route definition"));
    }

    /**
     * The routes that leave the activity definition where the activity instance stands.
     */
    public List getNextRoutes(String activityInstId, Map conditionCtx, Object filter, Map ctx) throws BPMException {
        List list = rows("SELECT id, to_activitydef_id, route_condition FROM bpm_routedef WHERE from_activitydef_id=? ORDER BY id",
            (String) activityInstRow(activityInstId)[4]);
        List routes = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            routes.add(routeDef((Object[]) list.get(i)));
        }
        return routes;
    }

    /**
     * The text of the activity definition's right attribute, or for PERFORMERSELECTEDID and
     * READERSELECTEDID the Persons whose ids it lists; null when it is missing.
     */
    public Object getActivityDefRightAttribute(String activityDefId, String name, Map ctx) throws BPMException {
        List list = rows("SELECT attr_value FROM bpm_activitydef_attr WHERE activitydef_id=? AND kind='RIGHT' AND name=?", activityDefId, name);
        if (list.isEmpty()) {
            return null;
        }
        String value = (String) ((Object[]) list.get(0))[0];
        if (!name.endsWith("SELECTEDID")) {
            return value;
        }
        List persons = new ArrayList();
        String[] ids = value.split(",");
        for (int i = 0; i < ids.length; i++) {
            persons.add(person(ids[i].trim()));
        }
        return persons;
    }

    /**
     * OARightConstants.PERMISSION PERMISSION_PERFORM: the person is a performer of the activity
     * instance; otherwise a performer or a reader.
     */
    public boolean queryPermissionToActivityInst(String activityInstId, Map ctx) throws BPMException {
        Object[] a = activityInstRow(activityInstId);
        boolean performer = listed(a[1]);
        if ("PERMISSION_PERFORM".equals(ctx.get("OARightConstants.PERMISSION"))) {
            return performer;
        }
        return performer || listed(a[2]);
    }

    public boolean canSignReceive(String activityInstId, Map ctx) throws BPMException {
        Object[] a = activityInstRow(activityInstId);
        return "notStarted".equals(a[0]) && listed(a[1]);
    }

    public boolean canTakeBack(String activityInstId, Map ctx) throws BPMException {
        Object[] a = activityInstRow(activityInstId);
        List history = rows("SELECT performer_id FROM bpm_history WHERE activityinst_id=? ORDER BY time DESC, id DESC", activityInstId);
        return "notStarted".equals(a[0]) && !history.isEmpty() && personId.equals(((Object[]) history.get(0))[0]);
    }

    public List getActivityInstHistoryListByActvityInst(String activityInstId, Map ctx) throws BPMException {
        activityInstRow(activityInstId);
        return histories("h.activityinst_id=?", activityInstId);
    }

    public List getActivityInstHistoryListByProcessInst(String processInstId, Map ctx) throws BPMException {
        row("SELECT id FROM bpm_processinst WHERE id=?", processInstId, "process instance");
        return histories("a.processinst_id=?", processInstId);
    }

    /**
     * The activity instance's history when the person may perform it, else an empty list.
     */
    public List getRouteBackActivityHistoryInstList(String activityInstId, Object filter, Map ctx) throws BPMException {
        Map permission = new HashMap();
        permission.put("OARightConstants.PERMISSION", "PERMISSION_PERFORM");
        if (queryPermissionToActivityInst(activityInstId, permission)) {
            return getActivityInstHistoryListByActvityInst(activityInstId, ctx);
        }
        return new ArrayList();
    }

    public void beginTransaction() throws BPMException {
        try {
            transaction = ConnectionManagerFactory.getConnection("oa");
            transaction.setAutoCommit(false);
        } catch (Exception e) {
            throw new BPMException(e.toString());
        }
    }

    public void commitTransaction() throws BPMException {
        endTransaction(true);
    }

    /**
     * Does nothing when no transaction is open.
     */
    public void rollbackTransaction() throws BPMException {
        endTransaction(false);
    }

    private void endTransaction(boolean commit) throws BPMException {
        if (transaction == null) {
            return;
        }
        try {
            if (commit) {
                transaction.commit();
            } else {
                transaction.rollback();
            }
            transaction.close();
        } catch (SQLException e) {
            throw new BPMException(e.toString());
        } finally {
            transaction = null;
        }
    }

    private List histories(String where, String id) throws BPMException {
        List list = rows("SELECT h.id, h.activitydef_id, h.performer_id, h.time FROM bpm_history h"
            + " JOIN bpm_activityinst a ON a.id=h.activityinst_id WHERE " + where + " ORDER BY h.time, h.id", id);
        List histories = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object[] h = (Object[]) list.get(i);
            histories.add(new ActivityInstHistory((String) h[0], activityDef((String) h[1]), person((String) h[2]), (Date) h[3]));
        }
        return histories;
    }

    /**
     * state, performers, readers, processinst_id and activitydef_id of the activity instance.
     */
    private Object[] activityInstRow(String activityInstId) throws BPMException {
        return row("SELECT state, performers, readers, processinst_id, activitydef_id FROM bpm_activityinst WHERE id=?",
            activityInstId, "activity instance");
    }

    private boolean listed(Object personIds) {
        return ("," + personIds + ",").contains("," + personId + ",");
    }

    private RouteDef routeDef(Object[] r) throws BPMException {
        String to = (String) r[1];
        return new RouteDef((String) r[0], to, (String) r[2], "LAST".equalsIgnoreCase(to) ? null : activityDef(to));
    }

    private ActivityDef activityDef(String activityDefId) throws BPMException {
        Object[] d = row("SELECT name FROM bpm_activitydef WHERE id=?", activityDefId, "activity definition");
        List list = rows("SELECT name, attr_value FROM bpm_activitydef_attr WHERE activitydef_id=? AND kind='APP'", activityDefId);
        Map appAttributes = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            Object[] a = (Object[]) list.get(i);
            appAttributes.put(a[0], a[1]);
        }
        return new ActivityDef(activityDefId, (String) d[0], appAttributes);
    }

    private Person person(String id) throws BPMException {
        return new Person(id, (String) row("SELECT name FROM org_person WHERE id=?", id, "person")[0]);
    }

    private Object[] row(String sql, String id, String what) throws BPMException {
        List list = rows(sql, id);
        if (list.isEmpty()) {
            throw new BPMException("Unknown " + what + ": " + id);
        }
        return (Object[]) list.get(0);
    }

    /**
     * Runs the query on the open transaction's connection, or on a connection of its own.
     */
    private List rows(String sql, String... params) throws BPMException {
        Connection conn = transaction;
        try {
            if (conn == null) {
                conn = ConnectionManagerFactory.getConnection("oa");
            }
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            int columns = rs.getMetaData().getColumnCount();
            List list = new ArrayList();
            while (rs.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                list.add(row);
            }
            return list;
        } catch (Exception e) {
            throw new BPMException(e.toString());
        } finally {
            if (conn != null && conn != transaction) {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }
    }
}
