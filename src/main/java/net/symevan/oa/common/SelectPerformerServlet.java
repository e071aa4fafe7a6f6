/*
 * Works out who may perform and who may read the activity that a chosen route leads to, for a
 * performer-selection dialog. It loads the current activity instance and the route definition,
 * then queries the target activity definition's right attributes with a context holding the
 * activity and process instance ids. When there is exactly one performer and the target's perform
 * type is NEEDNOTSELECT, it writes a script that returns that choice to the dialog's opener and
 * closes the window, skipping the page. Otherwise it puts the performer and reader lists in maps
 * keyed by route definition id and forwards to the selection JSP.
 */
package net.symevan.oa.common;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.symevan.bpm.client.ActivityDef;
import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.client.RouteDef;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.common.org.base.Person;
import net.symevan.common.web.ParamInit;
import net.symevan.oa.OAUtil;
import net.symevan.oa.base.ServletBase;

/**
 * 选择执行人
 * 计算该路由应有的执行人和阅办人，并返回该路由相关的信息，一般由此返回至选择执行人页面
 * 
 *
 */
public class SelectPerformerServlet extends ServletBase{
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response)throws Exception
    {
        String routeDefId = ParamInit.getString(request,"routeDefId");
        String activityInstId = ParamInit.getString(request,"activityInstId");
        
        ProcessInst processInst = null;
        RouteDef routeDef = null;
        ActivityInst activityInst = null;
        WorkflowClientService client = null;
        List performers = null;
        List readers = null;
        // These maps are forwarded even when the lookup fails, in which case they stay empty.
        Map allPerformers = new HashMap();
        Map allReaders = new HashMap();
        ActivityDef activityDef = null;
        try{
            client = OAUtil.getClient(request);
            activityInst = client.getActivityInst(activityInstId);
            routeDef = client.getRouteDef(routeDefId);
            activityDef = routeDef.getToActivityDef();
            // A route with no target activity cannot be resolved, so this is thrown and handled by
            // the catch below.
            if(activityDef == null)
                throw new Exception("The activity definition not specified!");
            Map ctx = new HashMap();
            // The keys are passed as literal strings, giving the attribute lookup the current
            // activity instance and its process instance.
            ctx.put("OARightConstants.ACTIVITYINST_ID",activityInstId);
            ctx.put("OARightConstants.PROCESSINST_ID",activityInst.getProcessInstId());
            performers = (List)client.getActivityDefRightAttribute(activityDef.getActivityDefId(),"PERFORMERSELECTEDID",ctx);
            // The no-dialog shortcut applies only to a single candidate performer; zero or several
            // always go to the page.
            if((performers != null) && (performers.size() == 1)){
                // The perform type is read for the route's target activity with a null context,
                // unlike the performer lookup.
                String performType = (String)client.getActivityDefRightAttribute(routeDef.getToActivityDefId(),"PERFORMTYPE",null);
                if("NEEDNOTSELECT".equals(performType)){   
                    PrintWriter out = response.getWriter();                   
                    String rtn = System.getProperty("line.separator");
                    StringBuffer sb = new StringBuffer();
                    // The script hands back a one-entry array: the lone performer id, an empty
                    // readers array, the target activity id and performType 'NOSELECT', then
                    // closes the dialog window.
                    sb.append("<script>"+"var ret = new Array();"+rtn);
                    sb.append("var performers = new Array();"+rtn);
                    sb.append("performers[0] = new Object;"+rtn);
                    sb.append("performers[0].id = '"+((Person)performers.get(0)).getID()+"';"+rtn);
                    sb.append("ret[0] = new Object;"+rtn);
                    sb.append("ret[0].performers = performers;"+rtn);
                    sb.append("ret[0].readers = new Array();"+rtn);
                    sb.append("ret[0].activityDefId = '"+activityDef.getActivityDefId()+"';"+rtn);
                    sb.append("ret[0].performType = 'NOSELECT';"+rtn);
                    sb.append("window.returnValue = ret;"+rtn);
                    sb.append("window.close();"+rtn);
                    sb.append("</script>");
                    out.print(sb.toString());
                    // Returning here means the response is the script alone, with no forward to
                    // the JSP.
                    return;
                }
            }
            // Readers are fetched with the same context as performers.
            readers = (List)client.getActivityDefRightAttribute(activityDef.getActivityDefId(),"READERSELECTEDID",ctx);
            allPerformers.put(routeDef.getRouteDefId(),performers);
            allReaders.put(routeDef.getRouteDefId(),readers);            
            processInst = activityInst.getProcessInst();
        }catch(Exception e){
            // The catch does not return, so the page is still forwarded with whatever values were
            // set before the failure.
            this.error("",e);
        }
        List routeDefs = new ArrayList();
        // The single route is wrapped in a one-element list for the page, and the list holds null
        // if the route lookup failed.
        routeDefs.add(routeDef);
        request.setAttribute("routeDefs",routeDefs);
        request.setAttribute("processInst", processInst);
        request.setAttribute("activityInst", activityInst);
        request.setAttribute("allPerformers", allPerformers);
        request.setAttribute("allReaders", allReaders);
        this.forward(request, response, "/bpm/oa/common/SelectPerformer.jsp");
    }
}
