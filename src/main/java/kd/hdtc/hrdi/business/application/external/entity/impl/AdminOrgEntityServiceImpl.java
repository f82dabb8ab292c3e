/*
 * Forwards each admin-org operation to a remote business service through
 * DispatchServiceHelper.invokeBizService, naming the target service and method and passing the
 * arguments through unchanged.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IAdminOrgEntityService;

/**
 * 行政组织服务实现：调用组织应用的M服务
 */
public class AdminOrgEntityServiceImpl implements IAdminOrgEntityService {

    @Override
    public Map<String, Object> addNewAdminOrg(List<DynamicObject> orgFastChgAddList) {
        // The cast checks only that the result is a Map; its key and value types are not checked.
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("hr", "homs", "IAdminOrgMService", "addNewAdminOrg", orgFastChgAddList);
    }

    @Override
    public Map<String, Object> disableAdminOrg(List<Long> idList, String reason, Date bsed) {
        // idList, reason and bsed go to the remote method as separate arguments, in this order.
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("hr", "homs", "IAdminOrgMService", "disableAdminOrg", idList, reason, bsed);
    }

    @Override
    public Map<String, Object> enableAdminOrg(List<Long> idList, String reason, Date bsed) {
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("hr", "homs", "IAdminOrgMService", "enableAdminOrg", idList, reason, bsed);
    }
}
