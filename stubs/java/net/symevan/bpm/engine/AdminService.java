package net.symevan.bpm.engine;

import java.util.List;
import java.util.Map;

import net.symevan.bpm.client.ActivityInst;

/**
 * Stand-in for the workflow engine's administration service, given to workflow administrators
 * only. It reads without the person's rights.
 */
public class AdminService {
    private WorkflowClientService client;

    AdminService(WorkflowClientService client) {
        this.client = client;
    }

    public ActivityInst getActivityInst(String activityInstId) throws BPMException {
        return client.getActivityInst(activityInstId);
    }

    public List getActivityInstHistoryListByActvityInst(String activityInstId, Map ctx) throws BPMException {
        return client.getActivityInstHistoryListByActvityInst(activityInstId, ctx);
    }
}
