/*
 * Captures, for one activity definition and one right group, three attachment permissions (delete,
 * new and view) read from the definition's application attributes at construction. The values are
 * kept as strings and can be overridden afterwards through the setters.
 */
package net.symevan.oa.common;

import net.symevan.bpm.client.ActivityDef;

/**
 * <p>Description: 附件的权限，取自活动定义上的应用属性
 * ATTACHMENT.DELETE.权限组、ATTACHMENT.NEW.权限组、ATTACHMENT.VIEW.权限组</p>
 */

public class AttachMentFormDefBean {
    private String attachMentDelete;
    private String attachMentNew;
    private String attachMentView;
    private ActivityDef activityDef;

    /**
     * Right group names that callers can pass as rightGrp; each one selects a different set of
     * attribute keys.
     */
    public static final String RIGHTGRP_PERFORMER = "PERFORMER";
    public static final String RIGHTGRP_READER = "READER";
    public static final String RIGHTGRP_HISTORYPERFORMER = "HISTORYPERFORMER";
    public static final String RIGHTGRP_HISTORYREADER = "HISTORYREADER";


    /**
     * 设置附件的权限值
     * @param activityDef ActivityDef 活动
     * @param rightGrp String 权限组
     */
    public AttachMentFormDefBean(ActivityDef activityDef,String rightGrp) {
        this.activityDef=activityDef;
        // Each key is built by appending the right group, so rightGrp "READER" reads
        // "ATTACHMENT.DELETE.READER". toString is called on each result, so all three attributes
        // must be defined for the group, or construction throws a NullPointerException.
        attachMentDelete =
                activityDef.getAppAttribute("ATTACHMENT.DELETE." +
                                            rightGrp).toString();
        attachMentNew =
                activityDef.getAppAttribute("ATTACHMENT.NEW." + rightGrp).
                toString();
        attachMentView =
                activityDef.getAppAttribute("ATTACHMENT.VIEW." + rightGrp).
                toString();
    }

    /**
     * 是否可以删除
     * @return String
     */
    public String getAttachMentDelete() {
        return attachMentDelete;
    }

    /**
     * 设置删除的权限
     * @param attachMentDelete String
     */
    public void setAttachMentDelete(String attachMentDelete) {
        this.attachMentDelete = attachMentDelete;
    }

    /**
     * 是否可以新建
     * @return String
     */
    public String getAttachMentNew() {
        return attachMentNew;
    }

    /**
     * 设置新建的权限
     * @param attachMentNew String
     */
    public void setAttachMentNew(String attachMentNew) {
        this.attachMentNew = attachMentNew;
    }

    /**
     * 是否可以查看
     * @return String
     */
    public String getAttachMentView() {
        return attachMentView;
    }
    /**
     * 设置可以查看的权限值
     * @param attachMentView String
     */
    public void setAttachMentView(String attachMentView) {
        this.attachMentView = attachMentView;
    }


}
