/*
 * Looks up organisation relation rows for a list of depemp ids in one query and returns them keyed
 * by depemp id.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.business.application.external.entity.IEmporgrelAllEntityService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人员组织关系服务实现
 */
public class EmporgrelAllEntityServiceImpl implements IEmporgrelAllEntityService {

    @Override
    public Map<Long, DynamicObject> queryEmpOrgrelAll(List<Long> depempIds) {
        // Only id, boid and depemp are loaded, so the returned objects carry just these fields,
        // and depemp ids with no row are absent from the result.
        DynamicObject[] emporgrelAlls = new HRBaseServiceHelper("hrpi_emporgrelall").query("id,boid,depemp", new QFilter[]{new QFilter("depemp.id", "in", depempIds)});
        // 同一任职经历有多条时取第一条
        return Arrays.stream(emporgrelAlls).collect(Collectors.toMap(emporgrelAll -> emporgrelAll.getLong("depemp.id"), emporgrelAll -> emporgrelAll, (first, second) -> first));
    }
}
