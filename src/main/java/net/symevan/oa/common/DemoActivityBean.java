/*
 * Builds a view of one process instance: the starter's name, plus a wrapper for each activity
 * instance holding what the current client may do with it and which next routes are open. The
 * constructor stores client before creating the wrappers, because ActivityInstIner is an inner
 * class whose constructor calls the outer client; reversing that order would leave client null
 * there. Each ActivityInstIner in turn builds RouteDefIner objects and keeps only those whose
 * route condition evaluates to true. All workflow queries happen during construction, so the
 * getters only return stored results.
 */
package net.symevan.oa.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.symevan.bpm.client.ActivityDef;
import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.client.RouteDef;
import net.symevan.bpm.engine.BPMException;
import net.symevan.bpm.engine.BPMExpressionParserManager;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.common.dm.DM;
import net.symevan.common.expression.ExpressionParser;
import net.symevan.common.org.base.Person;

/*
 根据activityInst的id来查询其执行权和读取权。
 第一个节点也就是发起节点，按List的顺序取第一个。
*/
public class DemoActivityBean {
    private String startName;    
    private ProcessInst processInst;
    private List demoListActivity;
    private WorkflowClientService client;

    private ActivityInstIner fristActivityInstIner;//第一个节点，也就是发起者所在的节点

    public ActivityInstIner getFristActivityInstIner() {
        return fristActivityInstIner;
    }
    public DemoActivityBean(ProcessInst processInst,WorkflowClientService client)throws BPMException {
        this.processInst=processInst;
        this.client=client;
        // The starter comes from the process's right attribute "PROCESS_INSTANCE_STARTER"; without
        // one, startName stays an empty string rather than null.
        Person starter= (Person) processInst.getRightAttribute("PROCESS_INSTANCE_STARTER");
          startName="";
          if(starter!=null){
            startName=starter.getName();
          }
        List activityInstList=processInst.getActivityInstList();
        demoListActivity=new ArrayList();
        // With no activity instances, demoListActivity stays empty and fristActivityInstIner
        // remains null.
        if(activityInstList==null||activityInstList.size()==0)
            return ;
        for(int j=0;activityInstList.size()>j;j++){
            ActivityInst activityInst=(ActivityInst)activityInstList.get(j);
            ActivityInstIner activityInstIner=new ActivityInstIner(activityInst);
            
            if(j==0){//第一个节点为fristActivityInstIner
                fristActivityInstIner=activityInstIner;
            }
            demoListActivity.add(activityInstIner);
        }
    }
    public List getDemoListActivity(){
        return demoListActivity;
    }
    
    public class ActivityInstIner{
        public List getRouteInerList() {
            return routeInerList;
        }
        private boolean canSignReceive=false;
        private boolean canTakeBack=false;
        private boolean canPerform=false;
        private boolean canRead=false;
        private ActivityInst activityInst;
        private ActivityDef activityDef;
        private List routeInerList;

        public ActivityInstIner(ActivityInst activityInst)throws BPMException{
            activityDef=activityInst.getActivityDef();
            this.activityInst=activityInst;
            Map ctx=new HashMap();

            // ctx carries the permission kind to check. It is cleared before the second query, so
            // only PERMISSION_ANY is passed for the read check.
            ctx.put("OARightConstants.PERMISSION","PERMISSION_PERFORM");
            canPerform=client.queryPermissionToActivityInst(activityInst.getActivityInstId(),ctx);

            ctx.clear();
            ctx.put("OARightConstants.PERMISSION","PERMISSION_ANY");
            canRead=client.queryPermissionToActivityInst(activityInst.getActivityInstId(),ctx);

            canSignReceive=client.canSignReceive(activityInst.getActivityInstId(),null);
            canTakeBack=client.canTakeBack(activityInst.getActivityInstId(),null);

            // The loop below expects the engine to return a non-null route list.
            List routeList=client.getNextRoutes(activityInst.getActivityInstId(),null,null,null);

            routeInerList=new ArrayList();//路由信息集合
            //分析路由的集合
            for(int i=0;routeList.size()>i;i++){
                RouteDef routeDef=(RouteDef)routeList.get(i);
                RouteDefIner routeDefIner=new RouteDefIner(routeDef);

                if(routeDefIner.canRoute){
                    routeInerList.add(routeDefIner);
                }
            }
        }

        public class RouteDefIner{
            private RouteDef routeDef;//路由信息
            private boolean toEnd;//路由的目的节点是否为LAST，也就是最后一个节点
            /**
             * Defaults to true, so a route with a null or empty condition is always kept.
             */
            private boolean canRoute=true;
            public RouteDefIner(RouteDef routeDef)throws BPMException {
                this.routeDef=routeDef;
                if(routeDef.getRouteCondition()!=null&&!routeDef.getRouteCondition().equals("")){
                    canRoute=executeExpression(routeDef.getRouteCondition(),null);
                }
                // Only the exact id "LAST" marks a route to the end; this comparison is
                // case-sensitive.
                if("LAST".equals(routeDef.getToActivityDefId())){
                    toEnd=true;
                }
            }
            public boolean getToEnd() {
                return toEnd;
            }
            public RouteDef getRouteDef() {
                return routeDef;
            }

            private boolean executeExpression(String expression,Map ctx){
                // Evaluation runs with a null context map. A parse failure yields false; otherwise
                // the value's string form goes through Boolean.valueOf, so only "true" in any
                // letter case yields true, while a value of 1 or "yes" gives false.
                ExpressionParser parser=BPMExpressionParserManager.getExpressionParser(ctx);
                boolean result=parser.parseExpression(expression);
                if(!result){
                    return false;
                }else{
                    boolean value=Boolean.valueOf(parser.getValueAsObject().toString()).booleanValue();
                    parser.hasError();
                    return value;
                }
            }
        }

        public ActivityInst getActivityInst() {
            return activityInst;
        }

        public boolean getCanSignReceive() {
            return canSignReceive;
        }

        public boolean getCanTakeBack() {
            return canTakeBack;
        }

        public boolean getCanPerform() {
            return canPerform;
        }

        public boolean getCanRead() {
            return canRead;
        }


    }

    public String getStartName() {
        return startName;
    }
    public ProcessInst getProcessInst() {
        return processInst;
    }        
    public String getDMState(){
      // Translates the raw state code into its display form through the "ProcessInst_STATE" code
      // table.
      return DM.convertDM("ProcessInst_STATE",processInst.getState());
    }    
}
