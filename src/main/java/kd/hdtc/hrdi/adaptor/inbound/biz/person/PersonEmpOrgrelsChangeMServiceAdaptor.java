package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 人员变更-任职经历M服务
 */
public class PersonEmpOrgrelsChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {
    private static final Log LOG = LogFactory.getLog(PersonEmpOrgrelsChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonEmpOrgrelsChangeMServiceAdaptor callMService, data count{}.", personParamList.size());
        Map<String, Object> resultMap = iPersonEntityService.saveEmpPosOrgRels(personParamList);
        LOG.info("PersonEmpOrgrelsChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        return getPersonErrorMap(resultMap);
    }

    @Override
    protected Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        Map<String, Object> baseInfo = getBaseInfoMap(person, entityNumberAndEntityFieldListMap);
        baseInfo.put("empposorgrels", Collections.singletonList(getEmpPosOrgRelMap(person, entityNumberAndEntityFieldListMap)));
        param.put("baseinfo", baseInfo);
        return param;
    }
}
