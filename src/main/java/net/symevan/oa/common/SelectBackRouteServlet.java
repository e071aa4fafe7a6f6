/*
 * Looks up the earlier activity instances that the given activity instance can be routed back to,
 * and hands that history list to a selection page. The lookup goes through the admin service when
 * the request asks for admin mode, and through the user's workflow client otherwise. The result is
 * stored as a request attribute and the request is forwarded to the JSP.
 */
package net.symevan.oa.common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.engine.AdminService;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.common.web.ParamInit;
import net.symevan.oa.OAUtil;
import net.symevan.oa.base.ServletBase;

/**
 * 选择返回路由
 * 返回该活动实例以前的活动实例的历史记录
 *
 */
public class SelectBackRouteServlet extends ServletBase {

    /**
     * 选择返回路由
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @exception Exception
     */
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {
        String activityInstId = ParamInit.getString(request, "activityInstId");
        // Admin mode is on only when this parameter equals "true", ignoring case; a missing or
        // other value uses the client path.
        String adminStr = ParamInit.getString(request, "Admin");
        boolean isAdmin = false;
        if (adminStr != null &&
            adminStr.equalsIgnoreCase("true")) {
            isAdmin = true;
        }
        ActivityInst activityInst = null;
        WorkflowClientService client = null;
        AdminService admin = null;
        List activityInstHistorys = null;
        try {
            client = OAUtil.getClient(request);
            if(isAdmin){
                admin = OAUtil.getAdmin(client);
                // Without an admin service the method reports an error and returns before
                // forwarding, so no page is rendered.
                if(admin == null){
                    this.error("AdminService not configged!");
                    return;
                }
            }
            if(isAdmin){
                activityInst = admin.getActivityInst(activityInstId);
            }else{
                activityInst = client.getActivityInst(activityInstId);
            }
            if(isAdmin){
                // The admin path reads the full history list for the instance, while the client
                // path asks for the route-back list, both with null for the extra filter
                // arguments.
                activityInstHistorys = admin.getActivityInstHistoryListByActvityInst(activityInstId,null);
            }else{
                activityInstHistorys = client.getRouteBackActivityHistoryInstList(activityInstId,null,null);
            }
        } catch (Exception e) {
            // The catch does not return, so the page is still forwarded, with activityInstHistorys
            // left null when the lookup failed.
            this.error("",e);
        }
        request.setAttribute("activityInstHistorys", activityInstHistorys);
        this.forward(request, response, "/bpm/admin/common/SelectBackRoute.jsp");
    }
}
