/*
 * Stand-in for the HR organization app's admin org service (homs / IAdminOrgMService). It checks
 * the rows and keeps the admin orgs in the in-memory store, as haos_adminorghr.
 */
package standin;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

import org.apache.commons.lang3.StringUtils;

public class AdminOrgMService {

    private final HRBaseServiceHelper adminOrgHelper = new HRBaseServiceHelper("haos_adminorghr");

    /**
     * Stores each org fast-add row as the admin org orgid; a row without name or number, or with a
     * stored number, fails. Answer: {success, data: {fail: {orgid: message}}}.
     */
    public Map<String, Object> addNewAdminOrg(List<DynamicObject> orgFastChgAddList) {
        Map<String, String> failMap = new HashMap<>(16);
        for (DynamicObject orgFastChgAdd : orgFastChgAddList) {
            String orgId = orgFastChgAdd.getString("orgid");
            String number = orgFastChgAdd.getString("number");
            if (StringUtils.isEmpty(orgFastChgAdd.getString("name")) || StringUtils.isEmpty(number)) {
                failMap.put(orgId, "admin org " + orgId + " has no name or number");
            } else if (adminOrgHelper.query("id", new QFilter[]{new QFilter("number", "=", number)}).length > 0) {
                failMap.put(orgId, "admin org number " + number + " exists");
            } else {
                DynamicObject adminOrg = adminOrgHelper.generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(orgFastChgAdd, adminOrg);
                adminOrg.set("id", orgFastChgAdd.getLong("orgid"));
                adminOrg.set("enable", "1");
                adminOrgHelper.save(new DynamicObject[]{adminOrg});
            }
        }
        return answer(failMap, Collections.singletonMap("fail", failMap));
    }

    public Map<String, Object> disableAdminOrg(List<Long> idList, String reason, Date bsed) {
        return changeEnable(idList, bsed, "0");
    }

    public Map<String, Object> enableAdminOrg(List<Long> idList, String reason, Date bsed) {
        return changeEnable(idList, bsed, "1");
    }

    /**
     * An id that is not stored, or whose org is already in that state, fails. Answer: {success,
     * data: {id: message}}.
     */
    private Map<String, Object> changeEnable(List<Long> idList, Date bsed, String enable) {
        Map<String, String> failMap = new HashMap<>(16);
        for (Long id : idList) {
            DynamicObject[] adminOrgs = adminOrgHelper.query("id,enable", new QFilter[]{new QFilter("id", "=", id)});
            if (adminOrgs.length == 0) {
                failMap.put(String.valueOf(id), "admin org " + id + " does not exist");
            } else if (enable.equals(adminOrgs[0].getString("enable"))) {
                failMap.put(String.valueOf(id), "admin org " + id + " already has enable " + enable);
            } else {
                adminOrgs[0].set("enable", enable);
                adminOrgs[0].set("bsed", bsed);
            }
        }
        return answer(failMap, failMap);
    }

    private Map<String, Object> answer(Map<String, String> failMap, Object data) {
        Map<String, Object> result = new HashMap<>(16);
        result.put("success", failMap.isEmpty());
        result.put("data", data);
        return result;
    }
}
