/*
 * Keeps what its constructor is given; getAttribute and getRightAttribute answer only processName
 * and PROCESS_INSTANCE_STARTER, null otherwise.
 */
package net.symevan.bpm.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.symevan.common.org.base.Person;

/**
 * Stand-in for the workflow engine's process instance, a row of bpm_processinst with its activity
 * instances in their order.
 */
public class ProcessInst {
    private String processInstId;
    private String name;
    private String state;
    private Date startTime;
    private Person starter;
    private List activityInstList = new ArrayList();

    public ProcessInst(String processInstId, String name, String state, Date startTime, Person starter) {
        this.processInstId = processInstId;
        this.name = name;
        this.state = state;
        this.startTime = startTime;
        this.starter = starter;
    }

    public String getProcessInstId() {
        return processInstId;
    }

    public String getAttribute(String name) {
        return "processName".equals(name) ? this.name : null;
    }

    public Object getRightAttribute(String name) {
        return "PROCESS_INSTANCE_STARTER".equals(name) ? starter : null;
    }

    public String getState() {
        return state;
    }

    public Date getStartTime() {
        return startTime;
    }

    public List getActivityInstList() {
        return activityInstList;
    }
}
