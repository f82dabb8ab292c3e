/*
 * Syncs a person batch in one service call. doSync turns the rows in dys into one parameter map
 * per person, logs the count, calls callMService and converts the result through
 * getPersonErrorMap. callMService and toPersonParam are the hooks
 * PersonEmpOrgrelsChangeMServiceAdaptor overrides, while logging and error handling stay here.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 人员变更-雇佣关系M服务
 */
public class PersonEmpentrelsChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {
    private static final Log LOG = LogFactory.getLog(PersonEmpentrelsChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        // getSimpleName names the runtime class, so log lines tell this adaptor and its subclass
        // apart.
        LOG.info("{} callMService, data count{}.", getClass().getSimpleName(), personParamList.size());
        Map<String, Object> resultMap = callMService(personParamList);
        LOG.info("{} callMService, resultMap:{}.", getClass().getSimpleName(), resultMap);
        return getPersonErrorMap(resultMap);
    }

    protected Map<String, Object> callMService(List<Map<String, Object>> personParamList) {
        return iPersonEntityService.saveEmpentrels(personParamList);
    }

    @Override
    protected Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // baseinfo is added on top of the base person map, and the subclass then extends this same
        // map.
        Map<String, Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        param.put("baseinfo", getBaseInfoMap(person, entityNumberAndEntityFieldListMap));
        return param;
    }
}
