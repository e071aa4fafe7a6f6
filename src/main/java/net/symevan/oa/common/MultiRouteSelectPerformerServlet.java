/*
 * Prepares the performer-selection page for an activity instance that has several possible next
 * routes. For each next route that does not end the process, it looks up the performer and reader
 * options of the route's target activity and files them under the route id. It then forwards to
 * SelectPerformer.jsp with the routes, the two maps and the instances. If any lookup fails, the
 * exception is logged and the page is still shown with whatever was gathered before the failure.
 */
package net.symevan.oa.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.symevan.bpm.client.ActivityDef;
import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.client.RouteDef;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.common.web.ParamInit;
import net.symevan.oa.OAUtil;
import net.symevan.oa.base.ServletBase;

public class MultiRouteSelectPerformerServlet extends ServletBase{
    protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws Exception {
        String activityInstId = ParamInit.getString(request, "activityInstId");
        ProcessInst processInst = null;
        ActivityInst activityInst = null;
        WorkflowClientService client = null;
        List performers = null;
        List readers = null;
        List routeDefs = new ArrayList();
        Map allPerformers = new HashMap();
        Map allReaders = new HashMap();
        ActivityDef activityDef = null;
        try {
            client = OAUtil.getClient(request);
            activityInst = client.getActivityInst(activityInstId);
            List routeTmpDefs = client.getNextRoutes(activityInstId,null,null,null);
            Iterator iter = routeTmpDefs.iterator();
            while(iter.hasNext()){
                // A fresh context for each route carries the activity and process instance ids
                // that the right-attribute lookups use.
                Map ctx=new HashMap();
                ctx.put("OARightConstants.ACTIVITYINST_ID",activityInstId);//放入需要的字段
                ctx.put("OARightConstants.PROCESSINST_ID",activityInst.getProcessInstId());
                RouteDef routeDef = (RouteDef)iter.next();
                // Routes whose target id is "LAST", in any letter case, are skipped, so they get
                // no entry in routeDefs or in either map.
                if( !"LAST".equalsIgnoreCase(routeDef.getToActivityDefId())){
                    activityDef = routeDef.getToActivityDef();
                    //获得执行者和读取者的选项
                    performers = (List)client.getActivityDefRightAttribute(
                        activityDef.getActivityDefId(),
                        "PERFORMERSELECTEDID",
                        ctx);
                    readers = (List)client.getActivityDefRightAttribute(
                        activityDef.getActivityDefId(),
                        "READERSELECTEDID",
                        ctx);
                    routeDefs.add(routeDef);
                    // Both maps are keyed by route id, so the page can pair each route in
                    // routeDefs with its option lists.
                    allPerformers.put(routeDef.getRouteDefId(),performers);
                    allReaders.put(routeDef.getRouteDefId(),readers);
                }
            }
            // Set only after every route was handled; after an earlier exception, the processInst
            // attribute is null.
            processInst = activityInst.getProcessInst();
        } catch (Exception ex) {
            this.error("",ex);
        }
        request.setAttribute("routeDefs",routeDefs);
        request.setAttribute("processInst",processInst);
        request.setAttribute("activityInst",activityInst);
        request.setAttribute("allPerformers",allPerformers);//这是对于所有的活动的执行者的选择列表
        request.setAttribute("allReaders",allReaders);//这是对于所有的活动的读取者的选择列表
        this.forward(request,response,"/bpm/oa/common/SelectPerformer.jsp");
    }
}
