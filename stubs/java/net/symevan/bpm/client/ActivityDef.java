package net.symevan.bpm.client;

import java.util.Map;

/**
 * Stand-in for the workflow engine's activity definition, a row of bpm_activitydef with its app
 * attributes from bpm_activitydef_attr.
 */
public class ActivityDef {
    private String activityDefId;
    private String name;
    private Map appAttributes;

    public ActivityDef(String activityDefId, String name, Map appAttributes) {
        this.activityDefId = activityDefId;
        this.name = name;
        this.appAttributes = appAttributes;
    }

    public String getActivityDefId() {
        return activityDefId;
    }

    public String getName() {
        return name;
    }

    public Object getAppAttribute(String name) {
        return appAttributes.get(name);
    }
}
