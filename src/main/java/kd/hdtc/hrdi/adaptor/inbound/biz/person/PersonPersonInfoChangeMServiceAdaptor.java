/*
 * Sends changed person information to the person service in one savePersonInfo call and turns the
 * result into an error map keyed as getPersonErrorMap builds it. doSync converts the inherited dys
 * rows with toPersonParamList. The overridden toPersonParam starts from the base person map and
 * adds sub-maps under pernontsprop, percontact, perregion and pertsprop, each built from the same
 * person and field configuration.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 人员信息服务适配器
 *
 */
public class PersonPersonInfoChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {
    private static final Log LOG = LogFactory.getLog(PersonPersonInfoChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonPersonInfoChangeMServiceAdaptor callMService, data count{}.", personParamList.size());
        // The parameter list is logged through dealSafeField rather than directly.
        LOG.info("PersonPersonInfoChangeMServiceAdaptor callMService,personParamList: {}.", dealSafeField(personParamList));
        Map<String, Object> resultMap = iPersonEntityService.savePersonInfo(personParamList);
        LOG.info("PersonPersonInfoChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        return getPersonErrorMap(resultMap);
    }

    @Override
    public Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);

        param.put("pernontsprop", getPerNontspropMap(person, entityNumberAndEntityFieldListMap));
        param.put("percontact", getPerContactMap(person, entityNumberAndEntityFieldListMap));
        param.put("perregion", getPerRegionMap(person, entityNumberAndEntityFieldListMap));
        param.put("pertsprop", getPerTspropMap(person, entityNumberAndEntityFieldListMap));
        return param;
    }

}
