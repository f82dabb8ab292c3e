/*
 * Turns integration mid-table person rows into the nested parameter maps sent to the person
 * service, and reads that service's result map back into per-row error messages. Subclasses
 * implement toPersonParam and build each person from the section helpers here, all of which go
 * through setValueToMap. Each helper takes its field list from the entity-number-to-fields map
 * that toPersonParamList loads once per batch. getPersonBaseMap and getBaseInfoMap read the row's
 * DataMapping from IntBizSyncContext, so the context must already hold a row result for each
 * person id before parameters are built.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;
import kd.hr.hbp.business.service.diff.HRPlugInProxyFactory;
import kd.hr.hbp.business.service.diff.HRPluginProxy;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonReEmploymentExtend;
import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

import org.apache.commons.lang3.SerializationUtils;

/**
 * 人员M端服务适配基础抽象类
 *
 */
public abstract class PersonBaseMServiceAdaptor extends AbstractPersonBizSyncSceneBaseAdaptor {
    private static final Log LOG =LogFactory.getLog(PersonBaseMServiceAdaptor.class);

    /**
     * Looked up once per adaptor instance and used to load the configured mid-table fields for the
     * batch's entity.
     */
    protected final IMidTableConfigDomainService iMidTableConfigDomainService = ServiceFactory.getService(IMidTableConfigDomainService.class);


    /**
     * Builds a key-to-message map from the service result, and only when "success" is false.
     * Per-row errors are keyed by row id; a batch-wide failure is stored under "allFailed".
     * Example: success=false with errorInfoMsg [{id:101, errMsg:"x"}] gives {"101":"x"}. On
     * success the map stays empty.
     */
    protected Map<String,String> getPersonErrorMap(Map<String,Object> resultMap) {
        Map<String, String> errorMap = Maps.newHashMap();

        // 操作成功可以直接处理下一个定类场景
        if (!((Boolean) resultMap.get("success"))) {
            List<Map<String,Object>> errorInfoMsgList = (List<Map<String,Object>>) resultMap.get("errorInfoMsg");
            List<Map<String,Object>> dataInfoList = (List<Map<String,Object>>) resultMap.get("data");
            List<Map<String,Object>> errorInfoList = (List<Map<String,Object>>) resultMap.get("errInfos");

            // 部分成功
            if (CollectionUtils.isNotEmpty(errorInfoMsgList)) {
                errorInfoMsgList.forEach(errInfo -> {
                    errorMap.put(errInfo.get("id") + "", errInfo.get("errMsg").toString());
                });
            }
            else if (CollectionUtils.isNotEmpty(errorInfoList)) {
                errorInfoList.forEach(errorInfo -> {
                    List<Map<String,Object>> errorDataList = (List<Map<String,Object>>) errorInfo.get("errorDatas");
                    errorDataList.forEach(errorData -> {
                        errorMap.put(errorData.get("id") + "", errorData.get("errMsg").toString());
                    });
                });
            }
            // 全部失败
            else if (CollectionUtils.isNotEmpty(dataInfoList)) {
                // Only the first data entry's errorMessage is read, and it is applied to the whole
                // batch; a missing message becomes an empty string.
                Object hisErrorMsgObj = dataInfoList.get(0)
                    .get("errorMessage");
                String hisErrorMsg = hisErrorMsgObj == null ? "" : hisErrorMsgObj.toString();
                errorMap.put("allFailed", hisErrorMsg);
            }
            // 全部失败
            else {
                // Falls back from errorMessage to message, and only a non-empty text is recorded
                // under "allFailed".
                Object errorMsg = resultMap.get("errorMessage");
                errorMsg = errorMsg == null ? resultMap.get("message") : errorMsg;
                if (StringUtils.isNotEmpty(errorMsg + "")) {
                    errorMap.put("allFailed", errorMsg + "");
                }
            }
        }
        return errorMap;
    }


    /**
     * The first row's entity type name decides which mid-table configuration is loaded, so the
     * array must be non-empty and all rows must share one entity type. Output order matches input
     * order, one map per row.
     */
    public List<Map<String,Object>> toPersonParamList(DynamicObject[] persons) {
        List<Map<String,Object>> personParamList = Lists.newArrayListWithExpectedSize(persons.length);
        String entityNumber = persons[0].getDataEntityType()
            .getName();
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap =
            iMidTableConfigDomainService.getEntityFieldByBizNumber(entityNumber, true);
        for (DynamicObject person : persons) {
            Map<String,Object> personParam = toPersonParam(person, entityNumberAndEntityFieldListMap);
            personParamList.add(personParam);
        }
        return personParamList;
    }

    protected abstract Map<String,Object> toPersonParam(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap);

    /**
     * 任职经历
     * 
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     * @return 单条的任职经历
     */
    protected Map<String,Object> getEmpPosOrgRelMap(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // Only fields configured under hrpi_onboardempexp_integ that are also fields of that
        // entity are copied; values are read through the "hrpi_onboardempexp_integ." prefix.
        Map<String,Object> empPosOrgRel = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList =
            entityNumberAndEntityFieldListMap.get("hrpi_onboardempexp_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_onboardempexp_integ");
        setValueToMap(empPosOrgRel, person, midTableConfigFieldList, "hrpi_onboardempexp_integ", fieldNumberList);
        String isPrimary = person.getString("hrpi_onboardempexp_integ.isprimary");
        // Stored as a Boolean. "1" becomes true, and any other value, including null, becomes
        // false.
        empPosOrgRel.put("isprimary", "1".equals(isPrimary));
        // The position key is kept only when apositiontype is the string "1"; for any other value,
        // or when it is missing, position is dropped from the map.
        if (!StringUtils.equals("1", (String)empPosOrgRel.get("apositiontype"))) {
            empPosOrgRel.remove("position");
        }
        return empPosOrgRel;
    }

    /**
     * 户口地点
     *
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     * @return 户口地点
     */
    protected Map<String,Object> getPerRegionMap(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String,Object> perRegion = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList =
            entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        // The fields come from the hrpi_pernontsprop_integ configuration but are filtered by the
        // field list of hrpi_perregion, and are read without a prefix. The same pattern is used
        // for the time-sequenced and contact sections.
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_perregion");
        setValueToMap(perRegion, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perRegion;
    }

    /**
     * 时序性信息
     * 
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     * @return 时序性信息
     */
    protected Map<String,Object> getPerTspropMap(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String,Object> perTsprop = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList =
            entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_pertsprop");
        setValueToMap(perTsprop, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perTsprop;
    }

    /**
     * 联系信息
     *
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     * @return 联系信息
     */
    protected Map<String,Object> getPerContactMap(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String,Object> perContact = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList =
            entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_percontact");
        setValueToMap(perContact, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perContact;
    }

    /**
     * 获取人员基本&非特殊信息
     *
     * @param person 人员信息
     * @param entityNumberAndEntityFieldListMap  获得配置到中间档的字段列表
     * @return 人员基本信息
     */
    protected Map<String,Object> getPersonBaseMap(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String,Object> param = new HashMap<>(16);
        // 从同步上下文获取数据映射，拿到人员的id
        DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id"))
            .getBizDataSyncDataMappingBo()
            .getDataMapping();
        // 处理人员基本信息，包含非特殊信息
        List<MidTableConfigField> midTableConfigFieldList =
            entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_person");
        setValueToMap(param, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        // These four keys are set after setValueToMap, so they replace any configured field of the
        // same name. The person id and number come from the data mapping, while name and phone
        // come from the row.
        param.put("person", dataMapping.getPersonId());
        param.put("name", person.get("name"));
        param.put("number", dataMapping.getNumber());
        param.put("phone", person.get("phone"));
        return param;
    }

    /**
     * The default extension is seeded with oldPersonId, and the lookup goes through the HR plugin
     * proxy for IPersonReEmploymentExtend. The first returned id is used, and an empty result list
     * yields 0L, which callers treat as "no previous person".
     */
    protected Long getOldPersonIdExtHandle(PersonReEmploymentArgs args, Long oldPersonId){
        PersonReEmploymentExtendDefault reEmploymentExtend = new PersonReEmploymentExtendDefault();
        reEmploymentExtend.setOldPerson(oldPersonId);
        HRPluginProxy<IPersonReEmploymentExtend> pluginProxy = HRPlugInProxyFactory.create(
                reEmploymentExtend,
                IPersonReEmploymentExtend.class,
                "kd.sdk.hdtc.hrdi.adaptor.extend.IPersonReEmploymentExtend",
                null
        );
        List<Long> oldPersonList = pluginProxy.callReplaceIfPresent(ext -> ext.getOldPersonId(args));
        return CollectionUtils.isEmpty(oldPersonList) ? 0L : oldPersonList.get(0);
    }


    /**
     * 人员非时序性信息
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     * @return 非时序性信息
     */
    protected Map<String, Object> getPerNontspropMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String,Object> perNontsprop = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList =
                entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_pernontsprop_integ");
        setValueToMap(perNontsprop, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perNontsprop;
    }

    /**
     * Copies the configured hrpi_empentrel_integ fields, read with the "hrpi_empentrel_integ."
     * prefix. It then adds the employee and employment ids held in the row's DataMapping from the
     * sync context.
     */
    protected Map<String, Object> getBaseInfoMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        DataMapping dataMapping =
                IntBizSyncContext.get().getRowMap().get(person.getLong("id")).getBizDataSyncDataMappingBo().getDataMapping();
        Map<String,Object> baseInfo = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_empentrel_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_empentrel_integ");
        setValueToMap(baseInfo, person, midTableConfigFieldList, "hrpi_empentrel_integ", fieldNumberList);

        baseInfo.put("employee", dataMapping.getEmployeeId());
        baseInfo.put("depemp", dataMapping.getDepempId());
        baseInfo.put("cmpemp", dataMapping.getCmpempId());
        baseInfo.put("cepmp", dataMapping.getCmpempId());
        return baseInfo;
    }


    /**
     * 获取相应不分表的字段,并放入map中
     * 
     * @param paramMap 构建对象的map
     * @param person 员工
     * @param midTableConfigFieldList 字段列表
     * @param entityNumber 不分表number
     * @param fieldNumberList 需要分的字段number
     */
    protected void setValueToMap(Map<String,Object> paramMap, DynamicObject person,
        List<MidTableConfigField> midTableConfigFieldList, String entityNumber, List<String> fieldNumberList) {
        // A field is copied only if its getEntityNumber value appears in fieldNumberList, and that
        // value also becomes the map key. Example: with entityNumber "hrpi_empentrel_integ" and a
        // field whose getEntityNumber is "position", the value is read from
        // "hrpi_empentrel_integ.position" and stored under "position".
        midTableConfigFieldList.forEach(field -> {
            if (fieldNumberList.contains(field.getEntityNumber())) {
                // Rows of hrpi_pernontsprop_integ are read directly from the person object with no
                // prefix. Every other entity is read as a sub-path named after that entity.
                String prefix =
                    "hrpi_pernontsprop_integ".equals(entityNumber) ? "" : entityNumber + ".";
                // For base-data fields only the referenced object's id is sent, or null when the
                // reference is empty. All other fields pass the raw value through.
                if (field.isBaseData()) {
                    paramMap.put(field.getEntityNumber(), getDataBaseId(person, prefix + field.getEntityNumber()));
                } else {
                    paramMap.put(field.getEntityNumber(), person.get(prefix + field.getEntityNumber()));
                }
            }
        });
    }

    /**
     * Returns null rather than failing when the reference field holds no object.
     */
    protected Object getDataBaseId(DynamicObject dy, String fieldName) {
        DynamicObject dataBase = dy.getDynamicObject(fieldName);
        if (dataBase != null) {
            return dataBase.get("id");
        }
        return null;
    }

    /**
     * 处理人员脱敏字段
     * 
     * @param personParamList 集成中间表实体信息
     * @return 深拷贝数据脱敏后
     */
    protected List<Map<String, Object>> dealSafeField(List<Map<String, Object>> personParamList) {
        // A deep copy made by Java serialization, so masking never changes the list actually sent
        // to the service. Every map and value in the list must be serializable.
        List<Map<String, Object>> copyPersonParamList = (List<Map<String, Object>>) SerializationUtils.clone((Serializable) personParamList);
        for (Map<String, Object> param : copyPersonParamList) {
            // Masks phone, then every non-empty String value in percontact, pernontsprop and
            // pertsprop. Non-string values such as ids, numbers and dates are kept, and perregion
            // and baseinfo are not touched.
            if (HRStringUtils.isNotEmpty((String)param.get("phone"))) {
                param.put("phone", "***");
            }
            Map<String, Object> contactMap = (Map<String, Object>) param.get("percontact");
            for (Map.Entry<String, Object> entry : contactMap.entrySet()) {
                if (entry.getValue() instanceof String && HRStringUtils.isNotEmpty((String) entry.getValue())) {
                    entry.setValue("***");
                }
            }
            Map<String, Object> nonTsPropMap = (Map<String, Object>) param.get("pernontsprop");
            for (Map.Entry<String, Object> entry : nonTsPropMap.entrySet()) {
                if (entry.getValue() instanceof String && HRStringUtils.isNotEmpty((String) entry.getValue())) {
                    entry.setValue("***");
                }
            }
            Map<String, Object> tsPropMap = (Map<String, Object>) param.get("pertsprop");
            for (Map.Entry<String, Object> entry : tsPropMap.entrySet()) {
                if (entry.getValue() instanceof String && HRStringUtils.isNotEmpty((String) entry.getValue())) {
                    entry.setValue("***");
                }
            }
        }
        return copyPersonParamList;
    }

}
