/*
 * Stand-in for the HR person app's person service (hrpi / IPersonMService). Each param is one
 * person map as the adaptors build it; the service checks it and keeps the person, employee,
 * depemp, cmpemp and posting rows in the in-memory store.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class PersonMService {

    private final HRBaseServiceHelper personHelper = new HRBaseServiceHelper("hrpi_person");

    /**
     * A person without name, or whose number is stored, fails. With oldperson, the old person's
     * stored employee is kept instead of a new one. Answer: {success, errorInfoMsg: [{id: number,
     * errMsg}], resultFourPerson: [new and old ids]}, the old ids being those sent.
     */
    public Map<String, Object> addNewPerson(List<Map<String, Object>> personList) {
        List<Map<String, Object>> errorInfoMsg = new ArrayList<>(10);
        List<Map<String, Long>> resultFourPerson = new ArrayList<>(10);
        for (Map<String, Object> person : personList) {
            String number = (String) person.get("number");
            if (StringUtils.isEmpty((String) person.get("name"))) {
                errorInfoMsg.add(error("id", number, "person " + number + " has no name"));
            } else if (personHelper.query("id", filter("number", number)).length > 0) {
                errorInfoMsg.add(error("id", number, "person number " + number + " exists"));
            } else {
                resultFourPerson.add(addPerson(person));
            }
        }
        Map<String, Object> result = answer("errorInfoMsg", errorInfoMsg);
        result.put("resultFourPerson", resultFourPerson);
        return result;
    }

    private Map<String, Long> addPerson(Map<String, Object> person) {
        Map<String, Object> baseInfo = (Map<String, Object>) person.get("baseinfo");
        Long personId = (Long) person.get("person");
        Long employeeId = (Long) baseInfo.get("employee");
        DynamicObject[] oldEmployees = person.get("oldperson") == null ? new DynamicObject[0]
                : new HRBaseServiceHelper("hrpi_employee").query("id", filter("person", person.get("oldperson")));
        Map<String, Object> ids = new HashMap<>(16);
        ids.put("person", personId);
        if (oldEmployees.length > 0) {
            employeeId = oldEmployees[0].getLong("id");
        } else {
            save("hrpi_employee", employeeId, ids);
        }
        ids.put("employee", employeeId);
        save("hrpi_person", personId, person);
        Map<String, Object> depemp = new HashMap<>(baseInfo);
        depemp.putAll(ids);
        save("hrpi_depemp", (Long) baseInfo.get("depemp"), depemp);
        save("hrpi_cmpemp", (Long) baseInfo.get("cmpemp"), ids);
        saveEmpPosOrgRels(ids, baseInfo);
        Map<String, Long> fourPerson = new HashMap<>(16);
        fourPerson.put("newPersonId", personId);
        fourPerson.put("oldPersonId", personId);
        fourPerson.put("newEmpId", employeeId);
        fourPerson.put("oldEmpId", (Long) baseInfo.get("employee"));
        fourPerson.put("newDepEmpId", (Long) baseInfo.get("depemp"));
        fourPerson.put("oldDepEmpId", (Long) baseInfo.get("depemp"));
        fourPerson.put("newCmpEmpId", (Long) baseInfo.get("cmpemp"));
        fourPerson.put("oldCmpEmpId", (Long) baseInfo.get("cmpemp"));
        return fourPerson;
    }

    public Map<String, Object> savePersonInfo(List<Map<String, Object>> personList) {
        return update(personList, person -> save("hrpi_person", (Long) person.get("person"), person));
    }

    public Map<String, Object> saveEmpentrels(List<Map<String, Object>> personList) {
        return update(personList, person -> {
            Map<String, Object> baseInfo = (Map<String, Object>) person.get("baseinfo");
            save("hrpi_depemp", (Long) baseInfo.get("depemp"), baseInfo);
        });
    }

    public Map<String, Object> saveEmpPosOrgRels(List<Map<String, Object>> personList) {
        return update(personList, person -> {
            Map<String, Object> baseInfo = (Map<String, Object>) person.get("baseinfo");
            Map<String, Object> ids = new HashMap<>(16);
            ids.put("person", person.get("person"));
            ids.put("employee", baseInfo.get("employee"));
            saveEmpPosOrgRels(ids, baseInfo);
        });
    }

    /**
     * Saves data[0].hisDyns, each under its own entity; a row without bsed fails under its person's
     * stored number. Answer: {success, errorInfos: [{number, errMsg}]}.
     */
    public Map<String, Object> saveBatch(Map<String, Object> param) {
        List<Map<String, Object>> data = (List<Map<String, Object>>) param.get("data");
        List<Map<String, Object>> errorInfos = new ArrayList<>(10);
        for (DynamicObject hisDyn : (List<DynamicObject>) data.get(0).get("hisDyns")) {
            if (hisDyn.get("bsed") == null) {
                DynamicObject[] persons = personHelper.query("number", filter("id", hisDyn.getLong("person.id")));
                String number = persons.length == 0 ? null : persons[0].getString("number");
                errorInfos.add(error("number", number, hisDyn.getDataEntityType().getName() + " of person " + number + " has no bsed"));
            } else {
                new HRBaseServiceHelper(hisDyn.getDataEntityType().getName()).save(new DynamicObject[]{hisDyn});
                if (hisDyn.getLong("boid") == 0L) {
                    hisDyn.set("boid", hisDyn.getLong("id"));
                }
            }
        }
        return answer("errorInfos", errorInfos);
    }

    /**
     * Runs the action for each stored person; a person that is not stored fails.
     */
    private Map<String, Object> update(List<Map<String, Object>> personList, Consumer<Map<String, Object>> action) {
        List<Map<String, Object>> errorInfoMsg = new ArrayList<>(10);
        for (Map<String, Object> person : personList) {
            if (personHelper.query("id", filter("id", person.get("person"))).length == 0) {
                errorInfoMsg.add(error("id", person.get("number"), "person " + person.get("number") + " does not exist"));
            } else {
                action.accept(person);
            }
        }
        return answer("errorInfoMsg", errorInfoMsg);
    }

    private void saveEmpPosOrgRels(Map<String, Object> ids, Map<String, Object> baseInfo) {
        for (Map<String, Object> empPosOrgRel : (List<Map<String, Object>>) baseInfo.get("empposorgrels")) {
            Map<String, Object> values = new HashMap<>(empPosOrgRel);
            values.putAll(ids);
            save("hrpi_empposorgrel", 0L, values);
        }
    }

    /**
     * Sets the values the entity declares on its stored row of that id, or on a new row.
     */
    private void save(String entity, Long id, Map<String, Object> values) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject[] stored = helper.query("id", filter("id", id));
        DynamicObject row = stored.length > 0 ? stored[0] : helper.generateEmptyDynamicObject();
        row.set("id", id);
        values.forEach((name, value) -> {
            if (row.getDataEntityType().getAllFields().containsKey(name)) {
                row.set(name, value);
            }
        });
        helper.save(new DynamicObject[]{row});
    }

    private static QFilter[] filter(String property, Object value) {
        return new QFilter[]{new QFilter(property, "=", value)};
    }

    private static Map<String, Object> error(String keyName, Object key, String errMsg) {
        Map<String, Object> error = new HashMap<>(16);
        error.put(keyName, key);
        error.put("errMsg", errMsg);
        return error;
    }

    private static Map<String, Object> answer(String errorKey, List<Map<String, Object>> errors) {
        Map<String, Object> result = new HashMap<>(16);
        result.put("success", errors.isEmpty());
        result.put(errorKey, errors);
        return result;
    }
}
