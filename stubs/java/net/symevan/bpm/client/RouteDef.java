package net.symevan.bpm.client;

/**
 * Stand-in for the workflow engine's route definition, a row of bpm_routedef. Its target is an
 * activity definition, or LAST, which ends the process and has no definition.
 */
public class RouteDef {
    private String routeDefId;
    private String toActivityDefId;
    private String routeCondition;
    private ActivityDef toActivityDef;

    public RouteDef(String routeDefId, String toActivityDefId, String routeCondition, ActivityDef toActivityDef) {
        this.routeDefId = routeDefId;
        this.toActivityDefId = toActivityDefId;
        this.routeCondition = routeCondition;
        this.toActivityDef = toActivityDef;
    }

    public String getRouteDefId() {
        return routeDefId;
    }

    public String getToActivityDefId() {
        return toActivityDefId;
    }

    public String getRouteCondition() {
        return routeCondition;
    }

    public ActivityDef getToActivityDef() {
        return toActivityDef;
    }
}
