/*
 * Declares one call that returns an empty object for a named entity.
 */
package kd.hdtc.hrdi.business.domain.common;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 通用领域服务
 */
public interface IBaseCommonDomainService {

    DynamicObject generateEmptyDynamicObject(String entityNumber);
}
