package kd.hdtc.hrdi.business.application.external.entity;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 人员组织关系服务
 */
public interface IEmporgrelAllEntityService {

    /**
     * 按任职经历id查询组织关系，键为任职经历id
     */
    Map<Long, DynamicObject> queryEmpOrgrelAll(List<Long> depempIds);
}
