package net.symevan.bpm.client;

/**
 * Stand-in for the workflow engine's activity instance, a row of bpm_activityinst: a token of its
 * process that stands at one activity definition.
 */
public class ActivityInst {
    private String activityInstId;
    private ProcessInst processInst;
    private ActivityDef activityDef;

    public ActivityInst(String activityInstId, ProcessInst processInst, ActivityDef activityDef) {
        this.activityInstId = activityInstId;
        this.processInst = processInst;
        this.activityDef = activityDef;
    }

    public String getActivityInstId() {
        return activityInstId;
    }

    public String getProcessInstId() {
        return processInst.getProcessInstId();
    }

    public ProcessInst getProcessInst() {
        return processInst;
    }

    public ActivityDef getActivityDef() {
        return activityDef;
    }
}
