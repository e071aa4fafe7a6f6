/*
 * Everything hangs off one client and the process instance it loads. The two view beans are built
 * over that same pair. The attachment bean needs only each activity's definition, and FlowKindInfo
 * needs only the person id.
 */
package net.symevan.oa.common;

import java.util.List;

import net.symevan.bpm.client.ActivityInst;
import net.symevan.bpm.client.Application;
import net.symevan.bpm.client.ProcessInst;
import net.symevan.bpm.engine.WorkflowClientService;

/**
 * Example for the view beans and FlowKindInfo, which have no page in this module: for a person id
 * and a process instance id it does the page's and the engine's part and prints what they give.
 */
public class BeansExample {
    /**
     * Prints one activity instance's id with its four right flags on one line; both beans' inner
     * types supply the flags in the same order.
     */
    private static void rights(ActivityInst a, boolean perform, boolean read, boolean signReceive, boolean takeBack) {
        System.out.println("  " + a.getActivityInstId() + " perform=" + perform + " read=" + read
            + " signReceive=" + signReceive + " takeBack=" + takeBack);
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the person id and args[1] the process instance id; with fewer arguments main
        // fails at once with ArrayIndexOutOfBoundsException.
        String personId = args[0];
        // the client of the person, as OAUtil.getClient gives it for the signed-in person
        WorkflowClientService client = new WorkflowClientService(personId);
        ProcessInst processInst = client.getProcessInst(args[1]);

        DemoListBean list = new DemoListBean(processInst, client);
        System.out.println("DemoListBean: " + list.getProcessName() + " | " + list.getStartName() + " | " + list.getStateName()
            + " | " + list.getStartTime() + " | " + list.getDMState());
        List activities = list.getDemoListActivity();
        for (int i = 0; i < activities.size(); i++) {
            // getDemoListActivity gives a raw List, so each element is cast to the bean's own
            // inner type; an element of any other type would throw ClassCastException.
            DemoListBean.ActivityInstIner a = (DemoListBean.ActivityInstIner) activities.get(i);
            rights(a.getActivityInst(), a.getCanPerform(), a.getCanRead(), a.getCanSignReceive(), a.getCanTakeBack());
        }

        DemoActivityBean bean = new DemoActivityBean(processInst, client);
        // getFristActivityInstIner may be null, and then null is printed rather than dereferenced.
        System.out.println("DemoActivityBean: " + bean.getStartName() + " | " + bean.getDMState() + " | first "
            + (bean.getFristActivityInstIner() == null ? null : bean.getFristActivityInstIner().getActivityInst().getActivityInstId()));
        activities = bean.getDemoListActivity();
        for (int i = 0; i < activities.size(); i++) {
            DemoActivityBean.ActivityInstIner a = (DemoActivityBean.ActivityInstIner) activities.get(i);
            rights(a.getActivityInst(), a.getCanPerform(), a.getCanRead(), a.getCanSignReceive(), a.getCanTakeBack());
            // Only the activity bean carries routes; each is printed with its target id and
            // whether it ends the process.
            List routes = a.getRouteInerList();
            for (int j = 0; j < routes.size(); j++) {
                DemoActivityBean.ActivityInstIner.RouteDefIner r = (DemoActivityBean.ActivityInstIner.RouteDefIner) routes.get(j);
                System.out.println("    route " + r.getRouteDef().getRouteDefId() + " -> " + r.getRouteDef().getToActivityDefId() + " toEnd=" + r.getToEnd());
            }
        }

        for (int i = 0; i < processInst.getActivityInstList().size(); i++) {
            ActivityInst a = (ActivityInst) processInst.getActivityInstList().get(i);
            // A new bean for each activity instance, reading its definition's attachment rights
            // for the performer group.
            AttachMentFormDefBean attachment = new AttachMentFormDefBean(a.getActivityDef(), AttachMentFormDefBean.RIGHTGRP_PERFORMER);
            System.out.println("AttachMentFormDefBean " + a.getActivityDef().getActivityDefId() + ": delete=" + attachment.getAttachMentDelete()
                + " new=" + attachment.getAttachMentNew() + " view=" + attachment.getAttachMentView());
        }

        // the engine calls the application for the flow kinds of the person
        Application application = new FlowKindInfo();
        // Only the first two entries of each row are printed; a shorter row would throw
        // ArrayIndexOutOfBoundsException.
        String[][] kinds = application.getFlowKindList(personId);
        for (int i = 0; i < kinds.length; i++) {
            System.out.println("FlowKindInfo: " + kinds[i][0] + " " + kinds[i][1]);
        }
    }
}
