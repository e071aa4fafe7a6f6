/*
 * Shows the route history of either one activity instance or one process instance. It loads the
 * history inside a client transaction and forwards to BPMRouteLog.jsp. Errors are logged, and the
 * page is rendered even when nothing was loaded.
 */
package net.symevan.oa.common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.oa.OAUtil;
import net.symevan.oa.base.ServletBase;

public class RouteLogServlet extends ServletBase{
    protected void performTask(HttpServletRequest request,
    HttpServletResponse response) throws Exception {
        // Both ids are optional; each is read from the request or else the init parameters,
        // trimmed, and null when absent.
        String activityInstId = getParameter(request, "ActivityInstId", true, true, false, null);
        String processInstId = getParameter(request, "ProcessInstId", true, true, false, null);
        ProcessInst processInst = null;
        ActivityInst activityInst = null;
        WorkflowClientService client = null;
        try {
            client = OAUtil.getClient(request);
            client.beginTransaction();

            // ActivityInstId takes precedence over ProcessInstId; when both are absent, no
            // attributes are set and the page receives no history.
            if (activityInstId != null){
                List historyList = client.getActivityInstHistoryListByActvityInst(activityInstId, null);
                activityInst = client.getActivityInst(activityInstId);
                request.setAttribute("historyList", historyList);
                request.setAttribute("activityInst", activityInst);
            } else if (processInstId != null) {
                List historyList = client.getActivityInstHistoryListByProcessInst(processInstId, null);
                processInst = client.getProcessInst(processInstId);
                request.setAttribute("historyList", historyList);
                request.setAttribute("processInst", processInst);
            }
            client.commitTransaction();
        }catch (Exception e){
            // The exception is logged and not rethrown, so the forward below still runs.
            this.error("", e);
            if (client != null) client.rollbackTransaction();
        }finally{
            if (client != null) client.rollbackTransaction();
        }
        forward(request, response, "/bpm/admin/common/BPMRouteLog.jsp");
    }
}
