/*
 * Person service used by the person adaptors: four write methods take one parameter map per person
 * and return the raw result map, and one method looks persons up by id.
 */
package kd.hdtc.hrdi.business.application.external.entity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 人员服务，每个参数是一个人员
 */
public interface IPersonEntityService {

    Map<String, Object> addNewPerson(List<Map<String, Object>> personParamList);

    Map<String, Object> savePersonInfo(List<Map<String, Object>> personParamList);

    Map<String, Object> saveEmpentrels(List<Map<String, Object>> personParamList);

    Map<String, Object> saveEmpPosOrgRels(List<Map<String, Object>> personParamList);

    /**
     * 按人员id查询人员
     */
    Map<Long, DynamicObject> queryListByPersonId(Set<Long> personIds);
}
