/*
 * Sends the four person write operations to one remote service through the shared invoke helper;
 * they differ only in the method name. queryListByPersonId is answered by a local query on
 * hrpi_person.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人员服务实现：写入调用人员应用的M服务，查询读取人员
 */
public class PersonEntityServiceImpl implements IPersonEntityService {

    @Override
    public Map<String, Object> addNewPerson(List<Map<String, Object>> personParamList) {
        return invoke("addNewPerson", personParamList);
    }

    @Override
    public Map<String, Object> savePersonInfo(List<Map<String, Object>> personParamList) {
        return invoke("savePersonInfo", personParamList);
    }

    @Override
    public Map<String, Object> saveEmpentrels(List<Map<String, Object>> personParamList) {
        return invoke("saveEmpentrels", personParamList);
    }

    @Override
    public Map<String, Object> saveEmpPosOrgRels(List<Map<String, Object>> personParamList) {
        return invoke("saveEmpPosOrgRels", personParamList);
    }

    @Override
    public Map<Long, DynamicObject> queryListByPersonId(Set<Long> personIds) {
        // Only id, name and number are loaded; ids with no person are absent, so a caller's get
        // returns null for them.
        DynamicObject[] persons = new HRBaseServiceHelper("hrpi_person").query("id,name,number", new QFilter[]{new QFilter("id", "in", personIds)});
        // toMap without a merge function throws IllegalStateException if the query returns the
        // same id twice.
        return Arrays.stream(persons).collect(Collectors.toMap(person -> person.getLong("id"), person -> person));
    }

    /**
     * The list is passed as the single argument, and the result is cast to a map without checking
     * its entry types.
     */
    private Map<String, Object> invoke(String methodName, List<Map<String, Object>> personParamList) {
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("hr", "hrpi", "IPersonMService", methodName, personParamList);
    }
}
