/*
 * Stand-in for the HR position app's position service (hbpm / IPositionMService). It checks the
 * rows and keeps the positions in the in-memory store, as hbpm_positionhr.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class PositionMService {

    /**
     * A position without name or establishment date fails. Answer: {success, data: [{id, errMsg}]}.
     */
    public Map<String, Object> addNewPosition(List<DynamicObject> positionList) {
        List<Map<String, Object>> failList = new ArrayList<>(10);
        for (DynamicObject position : positionList) {
            if (StringUtils.isEmpty(position.getString("name")) || position.get("establishmentdate") == null) {
                Map<String, Object> fail = new HashMap<>(16);
                fail.put("id", position.getLong("id"));
                fail.put("errMsg", "position " + position.getString("number") + " has no name or establishment date");
                failList.add(fail);
            } else {
                new HRBaseServiceHelper("hbpm_positionhr").save(new DynamicObject[]{position});
            }
        }
        Map<String, Object> result = new HashMap<>(16);
        result.put("success", failList.isEmpty());
        result.put("data", failList);
        return result;
    }
}
