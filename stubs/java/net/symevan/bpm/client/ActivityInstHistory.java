package net.symevan.bpm.client;

import java.util.Date;

import net.symevan.common.org.base.Person;

/**
 * Stand-in for the workflow engine's history entry, a row of bpm_history: one step that an
 * activity instance went through.
 */
public class ActivityInstHistory {
    private String activityInstHistoryId;
    private ActivityDef activityDef;
    private Person performer;
    private Date time;

    public ActivityInstHistory(String activityInstHistoryId, ActivityDef activityDef, Person performer, Date time) {
        this.activityInstHistoryId = activityInstHistoryId;
        this.activityDef = activityDef;
        this.performer = performer;
        this.time = time;
    }

    public String getActivityInstHistoryId() {
        return activityInstHistoryId;
    }

    public ActivityDef getActivityDef() {
        return activityDef;
    }

    public Person getPerformer() {
        return performer;
    }

    public Date getTime() {
        return time;
    }
}
