/*
 * Implements the common service by handing the entity code to HRBaseServiceHelper.
 */
package kd.hdtc.hrdi.business.domain.common.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 通用领域服务实现
 */
public class BaseCommonDomainServiceImpl implements IBaseCommonDomainService {

    @Override
    public DynamicObject generateEmptyDynamicObject(String entityNumber) {
        // A new helper is built on every call, so nothing is cached between entity codes.
        return new HRBaseServiceHelper(entityNumber).generateEmptyDynamicObject();
    }
}
