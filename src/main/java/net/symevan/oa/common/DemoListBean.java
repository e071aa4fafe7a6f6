/*
 * Builds a list-row view of one process instance: the starter name, process name, start time, raw
 * state and the definition name of the first activity. For each activity instance it also holds
 * four permission flags for the current client. The client is assigned before the loop because the
 * inner ActivityInstIner constructor uses it to query the engine. Every permission query runs
 * once, at construction.
 */
package net.symevan.oa.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.engine.BPMException;
import net.symevan.bpm.engine.WorkflowClientService;
import net.symevan.common.org.base.Person;
import net.symevan.common.util.DateUtility;

/*
 根据activityInst的id来查询其执行权和读取权。
*/

public class DemoListBean {
    private String startName;    //申请人
    private ProcessInst processInst;
    private List demoListActivity;
    private WorkflowClientService client;
    public DemoListBean(ProcessInst processInst,WorkflowClientService client)throws BPMException {
        this.processInst=processInst;
        this.client=client;

        // A missing starter leaves startName as an empty string.
        Person starter= (Person) processInst.getRightAttribute("PROCESS_INSTANCE_STARTER");
          startName="";
          if(starter!=null){
            startName=starter.getName();
          }
        List activityInstList=processInst.getActivityInstList();
        demoListActivity=new ArrayList();
        if(activityInstList==null||activityInstList.size()==0)
            return ;
        for(int j=0;activityInstList.size()>j;j++){
            ActivityInst activityInst=(ActivityInst)activityInstList.get(j);
            ActivityInstIner activityInstIner=new ActivityInstIner(activityInst);
            demoListActivity.add(activityInstIner);
        }
    }
    public List getDemoListActivity(){
        return demoListActivity;
    }

    public class ActivityInstIner{
        private boolean canSignReceive=false;
        private boolean canTakeBack=false;
        private boolean canPerform=false;
        private boolean canRead=false;
        private ActivityInst activityInst;
        public ActivityInstIner(ActivityInst activityInst)throws BPMException {
            this.activityInst=activityInst;

            Map ctx=new HashMap();

            // The map is reused and cleared between the perform and read queries, so each query
            // sees a single permission key.
            ctx.put("OARightConstants.PERMISSION","PERMISSION_PERFORM");
            canPerform=client.queryPermissionToActivityInst(activityInst.getActivityInstId(),ctx);

            ctx.clear();
            ctx.put("OARightConstants.PERMISSION","PERMISSION_ANY");
            canRead=client.queryPermissionToActivityInst(activityInst.getActivityInstId(),ctx);

            canSignReceive=client.canSignReceive(activityInst.getActivityInstId(),null);
            canTakeBack=client.canTakeBack(activityInst.getActivityInstId(),null);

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
    public String getProcessName(){
    	return processInst.getAttribute("processName");
    }        
    public String getStateName()throws BPMException{
    	// Uses the first activity instance of the process, so the list must be non-empty.
    	return ((ActivityInst)processInst.getActivityInstList().get(0)).getActivityDef().getName();
    }
    public String getStartTime(){
    	// Formats as year-month-day and hour:minute:second in 24-hour time.
    	return DateUtility.formatDate(processInst.getStartTime(),"yyyy-MM-dd HH:mm:ss");
    }
    public String getDMState(){
      // Returns the raw state code, without the code-table translation that DemoActivityBean
      // applies.
      return processInst.getState();
    }    
}
