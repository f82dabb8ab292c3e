/*
 * Creates people in a batch through addNewPerson and writes the returned DataMappings back into
 * IntBizSyncContext so later steps see the new ids. It then reports per-row errors and runs
 * PersonEmporgrelAllMServiceAdaptor over the same rows. The parameters it sends carry a baseinfo
 * section with a single posting in empposorgrels and managing-scope fields. When a previous person
 * is recorded for the row, they also carry an oldperson id resolved through the re-employment
 * extension.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.ObjectUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.person.bo.FourPersonMappingBo;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

/**
 *
 * 人员新建-M端的场景adaptor
 */
public class PersonCreateMServiceAdaptor extends PersonBaseMServiceAdaptor {

    private static final Log LOG =LogFactory.getLog(PersonCreateMServiceAdaptor.class);

    @Override
    public Map<String,String> doSync() {
        // Parameters must be built before the call, while the context still holds each row's
        // pre-create DataMapping, because getPersonBaseMap and getBaseInfoMap read it.
        List<Map<String,Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonCreateMServiceAdaptor callMService, data count{}.", personParamList.size());
        // Logs only the masked deep copy from dealSafeField, so phone and contact values do not
        // reach the log, while the unmasked list is sent on.
        LOG.info("PersonCreateMServiceAdaptor callMService,personParamList: {}.", dealSafeField(personParamList));
        Map<String, Object> resultMap = iPersonEntityService.addNewPerson(personParamList);
        LOG.info("PersonCreateMServiceAdaptor callMService, resultMap:{}.", resultMap);
        // Mappings are written back before the errors are read and before the follow-up
        // org-relation adaptor runs. This ensures the context already holds the created ids when
        // that adaptor starts.
        personDataMappingHandle(resultMap);
        Map<String, String> personErrorMap = getPersonErrorMap(resultMap);
        // 最后处理人员的任职组织信息
        new PersonEmporgrelAllMServiceAdaptor(dys, personErrorMap).doSync();
        return personErrorMap;
    }

    /**
     * 处理人员相关数据映射情况
     * @param resultMap 该底层处理的结果
     */
    private void personDataMappingHandle(Map<String, Object> resultMap){
        // Returns early when the service sent no resultFourPerson list or FourPersonMappingBo
        // produced no mappings; in that case the context is left unchanged.
        List<Map<String,Long>> resultDataMappingList = (List<Map<String,Long>>) resultMap.get("resultFourPerson");
        if (CollectionUtils.isEmpty(resultDataMappingList)) {
            // resultDataMappingList没有getPerson需要的数据,直接return
            return;
        }
        FourPersonMappingBo personMappingBo = new FourPersonMappingBo(resultDataMappingList);
        List<DataMapping> dataMappingList = personMappingBo.updatePersonDataMapping();
        if (CollectionUtils.isEmpty(dataMappingList)) {
            // dataMappingList没有数据,直接return
            return;
        }
        // Each new mapping replaces the one in the row result found under its getPersonId() key.
        dataMappingList.forEach(newDataMapping ->{
            IntBizSyncContext.get().getRowMap().get(newDataMapping.getPersonId())
                .getBizDataSyncDataMappingBo()
                .setDataMapping(newDataMapping);
        });

    }


    /**
     * 转换成调用底层插件的参数格式
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     * @return 转换后数据
     */
    @Override
    public Map<String,Object> toPersonParam(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // 处理人员基本信息，包含非特殊信息
        Map<String,Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        // 处理任职基本信息
        Map<String,Object> baseInfo = getBaseInfoMap(person, entityNumberAndEntityFieldListMap);
        // 填充管理范围字段
        fillManagingScopeField(baseInfo, person, entityNumberAndEntityFieldListMap);
        // The create call always carries exactly one posting, built from the onboarding experience
        // fields.
        List<Map<String,Object>> empList = new ArrayList<>();
        Map<String,Object> empPosOrgRel = getEmpPosOrgRelMap(person, entityNumberAndEntityFieldListMap);
        empList.add(empPosOrgRel);
        baseInfo.put("empposorgrels", empList);
        param.put("baseinfo", baseInfo);
        // 非时序性信息
        param.put("pernontsprop", getPerNontspropMap(person, entityNumberAndEntityFieldListMap));
        // 联系信息
        param.put("percontact", getPerContactMap(person, entityNumberAndEntityFieldListMap));
        // 户口信息
        param.put("perregion", getPerRegionMap(person, entityNumberAndEntityFieldListMap));
        // 时序性信息
        param.put("pertsprop", getPerTspropMap(person, entityNumberAndEntityFieldListMap));

        return param;
    }

    @Override
    protected Map<String,Object> getPersonBaseMap(DynamicObject person,
                                                  Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> personBaseMap = super.getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        // 如果有前任雇佣记录，查找对应前任，处理重聘数据
        DataMapping dataMapping =
                IntBizSyncContext.get().getRowMap().get(person.getLong("id")).getBizDataSyncDataMappingBo().getDataMapping();
        // The re-employment lookup runs only when the mapping records a previous person.
        Long oldPerson = dataMapping.getOldPerson();
        if (!ObjectUtils.isEmpty(oldPerson)) {
            PersonReEmploymentArgs args = new PersonReEmploymentArgs();
            args.setCredentialsTypeId(person.getLong("credentialstype.id"));
            args.setCredentialsNumber(person.getString("credentialsnumber"));
            // The old number is looked up in sourceKeyOldNumberMap by the mapping's source data
            // key, and that same key is also passed as the source system key.
            args.setOldNumber(sourceKeyOldNumberMap.get(dataMapping.getSourceDataKey()));
            args.setSourceSysKey(dataMapping.getSourceDataKey());
            args.setNumber(dataMapping.getNumber());

            Long personId = getOldPersonIdExtHandle(args, oldPerson);
            LOG.info("getPersonBaseMap , credentialstype:{},credentialsnumber:{},person:{}",person.getLong("credentialstype.id"),person.getString("credentialsnumber"),personId);
            // A null result, or the 0L "none" value from getOldPersonIdExtHandle, leaves oldperson
            // out of the map.
            if (personId != null && 0L != personId) {
                personBaseMap.put("oldperson", personId);
            }
        }
        return personBaseMap;
    }


    /**
     * 填充管理范围相关字段
     * @param baseInfo 底层接受的数据
     * @param person 集成中间表实体信息
     * @param entityNumberAndEntityFieldListMap 中间表配置字段
     */
    private void fillManagingScopeField(Map<String, Object> baseInfo, DynamicObject person,
                                        Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        List<MidTableConfigField> midTableConfigFieldList =
            entityNumberAndEntityFieldListMap.get("hrpi_managingscope_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_managingscope_integ");
        // These defaults are set before setValueToMap. Any configured managing-scope field with
        // the same key therefore overrides enddate, isprimaryscope or variationtype.
        baseInfo.put("enddate", HRDateTimeUtils.getSysMaxDate());
        baseInfo.put("isprimaryscope", "1");
        // variationtype is taken as the id of the onboarding experience's variationtype reference,
        // or null when it is empty.
        baseInfo.put("variationtype", getDataBaseId(person,"hrpi_onboardempexp_integ.variationtype"));
        setValueToMap(baseInfo, person, midTableConfigFieldList, "hrpi_managingscope_integ", fieldNumberList);
    }

}
