/*
 * Forwards the batch-save request map unchanged to the remote person service and returns its
 * result map.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;

/**
 * 人员附属信息服务实现：调用人员应用的M服务
 */
public class PersonAttachedEntityServiceImpl implements IPersonAttachedEntityService {

    @Override
    public Map<String, Object> saveBatch(Map<String, Object> param) {
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("hr", "hrpi", "IPersonMService", "saveBatch", param);
    }
}
