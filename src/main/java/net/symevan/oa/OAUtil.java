package net.symevan.oa;

import javax.servlet.http.HttpServletRequest;

import net.symevan.bpm.engine.AdminService;
import net.symevan.bpm.engine.BPMException;
import net.symevan.bpm.engine.WorkflowClientService;

/**
 * <p>Description:取得工作流引擎的服务</p>
 */
public class OAUtil {
    /**
     * 取得当前登录人的工作流客户端服务，登录名即人员ID
     * @param request HttpServletRequest 请求
     * @return WorkflowClientService
     */
    public static WorkflowClientService getClient(HttpServletRequest request) {
        // getRemoteUser gives null for a request without an authenticated user, and that null is
        // then taken as the person id.
        return new WorkflowClientService(request.getRemoteUser());
    }

    /**
     * 取得管理服务，该人员不是工作流管理员时返回null
     * @param client WorkflowClientService 客户端服务
     * @return AdminService
     * @throws BPMException
     */
    public static AdminService getAdmin(WorkflowClientService client) throws BPMException {
        // Passed on unchanged, so a caller must check for null before using it.
        return client.getAdminService();
    }
}
