/*
 * Turns each person row of a batch into a new hrpi_emporgrelall entity, saves them all through one
 * saveBatch call, and adds the per-person failures to a shared error map. The constructor fixes
 * which mid-table fields to copy. doSync drops persons that have already failed, and toSaveParam
 * builds the call parameters. buildEmporgrelAll fills each entity from the person's prefixed
 * fields and from the DataMapping that IntBizSyncContext holds for that person's id. Existing
 * records are looked up by depemp id once per batch, so a new entity can take over an existing
 * boid.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.TextProp;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.personattached.AbstractPersonAttachedBizSyncSceneBaseAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.personattached.PersonAttachedChangeMServiceAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.utils.DynamicObjectUtils;
import kd.hdtc.hrdi.business.application.external.entity.IEmporgrelAllEntityService;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 人员组织关系服务适配器
 *
 */
public class PersonEmporgrelAllMServiceAdaptor extends AbstractPersonAttachedBizSyncSceneBaseAdaptor {
    private static final Log LOG = LogFactory.getLog(PersonAttachedChangeMServiceAdaptor.class);
    private final IPersonAttachedEntityService iPersonAttachedEntityService = ServiceFactory.getService(IPersonAttachedEntityService.class);
    private final IBaseCommonDomainService iBaseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);
    private final IEmporgrelAllEntityService iEmporgrelAllEntityService = ServiceFactory.getService(IEmporgrelAllEntityService.class);
    protected final IMidTableConfigDomainService iMidTableConfigDomainService = ServiceFactory.getService(IMidTableConfigDomainService.class);
    /**
     * Persons of one batch; the constructor reads the entity type of the first element, so the
     * array must not be empty.
     */
    private final DynamicObject[] allPersons;
    /**
     * Mid-table fields configured under hrpi_onboardempexp_integ for the persons' entity;
     * buildEmporgrelAll copies only these.
     */
    private final List<MidTableConfigField> midTableConfigFieldList;
    /** 计算新人员ID处理失败的人员的的错误信息集合 */
    private final Map<String, String> personErrorMap;

    public PersonEmporgrelAllMServiceAdaptor(DynamicObject[] allPersons, Map<String, String> personErrorMap) {
        this.allPersons = allPersons;
        this.personErrorMap = personErrorMap;
        String entityNumber = allPersons[0].getDataEntityType().getName();
        Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap = iMidTableConfigDomainService.getEntityFieldByBizNumber(entityNumber, true);
        // Only the field list stored under hrpi_onboardempexp_integ is kept; other entries of the
        // returned map are ignored.
        this.midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_onboardempexp_integ");
    }

    @Override
    protected Map<String, String> doSync() {
        // 存在计算新人员ID处理失败
        if (this.personErrorMap.containsKey("allFailed")) {
            return this.personErrorMap;
        }
        // 剔除计算新人员ID处理失败的人员
        List<DynamicObject> needHandlePersonList = new ArrayList<>();
        Arrays.stream(allPersons).forEach(person -> {
            // The error map is keyed by person number, so any person whose number already has an
            // error is left out of the save.
            if (!this.personErrorMap.containsKey(person.getString("number"))) {
                needHandlePersonList.add(person);
            }
        });
        // When every person has already failed, no service call is made and the map comes back as
        // it was.
        if (CollectionUtils.isEmpty(needHandlePersonList)) {
            return this.personErrorMap;
        }
        Map<String, Object> saveParam = toSaveParam(needHandlePersonList);
        LOG.info("PersonAttachedChangeMServiceAdaptor callMService, data count{}.", needHandlePersonList.size());
        LOG.info("PersonAttachedChangeMServiceAdaptor saveParam:{}", saveParam);
        Map<String, Object> resultMap = this.iPersonAttachedEntityService.saveBatch(saveParam);
        LOG.info("PersonAttachedChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        // Save errors go into the same map that was passed to the constructor, so the caller's map
        // is filled in place and also returned.
        this.personErrorMap.putAll(getPersonAttachedErrorMap(resultMap));
        return this.personErrorMap;
    }

    /**
     * 构建PERSON保存服务参数
     * @param personList 人员
     * @return 保存服务参数
     */
    private Map<String, Object> toSaveParam(List<DynamicObject> personList) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("caller", "integration");
        // mustAllSuccess is passed as FALSE; per-person failures are then read back from the
        // result by getPersonAttachedErrorMap.
        params.put("mustAllSuccess", Boolean.FALSE);
        params.put("eventId", ID.genLongId());
        List<Map<String, Object>> data = new ArrayList<>();
        // data holds a single map whose hisDyns entry carries every built entity, so the whole
        // batch travels in one element.
        Map<String, Object> hisDynsMap = new HashMap<>(16);
        data.add(hisDynsMap);

        String prefix = "hrpi_onboardempexp_integ.";
        Map<String, IDataEntityProperty> allFieldMap = MetadataUtils.getMainEntityType("hrpi_emporgrelall").getAllFields();
        Map<Long, DynamicObject> dbEmporgrelAllMap = queryEmpOrgrelAll(personList);
        // One id per person is generated up front and used in list order through index; for
        // example, three persons take newIds[0], newIds[1] and newIds[2].
        long[] newIds = ID.genLongIds(personList.size());
        DynamicObjectCollection hisDyns = new DynamicObjectCollection();
        int index = 0;
        for (DynamicObject person : personList) {
            DynamicObject personAttached = buildEmporgrelAll(person, allFieldMap, prefix, dbEmporgrelAllMap, newIds[index++]);
            hisDyns.add(personAttached);
        }
        hisDynsMap.put("hisDyns", hisDyns);
        params.put("data", data);
        return params;
    }

    /**
     * 组装组织关系动态实体
     * @param person 人员
     * @return 组织关系动态实体
     */
    private DynamicObject buildEmporgrelAll(DynamicObject person, Map<String, IDataEntityProperty> allFieldMap, String prefix, Map<Long, DynamicObject> dbEmporgrelAllMap, long newId) {
        // The current IntBizSyncContext row map must hold an IntRowResult for this person's id;
        // its DataMapping supplies the person, employee, cmpemp and depemp ids used below.
        DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id")).getBizDataSyncDataMappingBo().getDataMapping();
        DynamicObject personAttached = iBaseCommonDomainService.generateEmptyDynamicObject("hrpi_emporgrelall");
        // Only configured fields that also exist on hrpi_emporgrelall are copied, each read from
        // the person's property of the same name after the prefix, e.g.
        // hrpi_onboardempexp_integ.startdate.
        this.midTableConfigFieldList.forEach(field -> {
            if (allFieldMap.containsKey(field.getEntityNumber())) {
                Object value = person.get(prefix + field.getEntityNumber());
                IDataEntityProperty prop = allFieldMap.get(field.getEntityNumber());
                setValue(personAttached, prop, value);
            }
        });
        String isPrimary = person.getString(prefix + "isprimary");
        // Any value other than the string "1", including null, gives false.
        personAttached.set("isprimary", "1".equals(isPrimary));
        // bsed takes startdate, so this line must run after the field copy above has set
        // startdate.
        personAttached.set("bsed", personAttached.get("startdate"));
        personAttached.set("person", DynamicObjectUtils.newDynamicObject("hrpi_person", dataMapping.getPersonId()));
        personAttached.set("employee", DynamicObjectUtils.newDynamicObject("hrpi_employee", dataMapping.getEmployeeId()));
        personAttached.set("cmpemp", DynamicObjectUtils.newDynamicObject("hrpi_cmpemp", dataMapping.getCmpempId()));
        personAttached.set("depemp", DynamicObjectUtils.newDynamicObject("hrpi_depemp", dataMapping.getDepempId()));
        personAttached.set("initstatus", "2");
        personAttached.set("id", newId);

        // An existing record with the same depemp id lends its boid; when none is found, boid
        // keeps whatever generateEmptyDynamicObject gave it.
        DynamicObject dbEmporgrelAll = dbEmporgrelAllMap.get(dataMapping.getDepempId());
        if (dbEmporgrelAll != null) {
            personAttached.set("boid", dbEmporgrelAll.get("boid"));
        }

        return personAttached;
    }

    /**
     * Collects the depemp id from each person's DataMapping and queries existing records in one
     * call; the result is keyed by depemp id, as buildEmporgrelAll reads it.
     */
    private Map<Long, DynamicObject> queryEmpOrgrelAll(List<DynamicObject> personList) {
        List<Long> depempIdList = new ArrayList<>(10);
        personList.forEach(person -> {
            DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id")).getBizDataSyncDataMappingBo().getDataMapping();
            depempIdList.add(dataMapping.getDepempId());
        });
        return iEmporgrelAllEntityService.queryEmpOrgrelAll(depempIdList);
    }

    /**
     * Chooses the conversion by property type: multilingual and plain text fields take the name of
     * a referenced DynamicObject, and all other types get the value unchanged.
     */
    private void setValue(DynamicObject personAttached, IDataEntityProperty prop, Object value) {
        if (prop instanceof MuliLangTextProp) {
            personAttached.set(prop.getName(), getMuliLangTextValue(value));
        } else if (prop instanceof TextProp) {
            personAttached.set(prop.getName(), getTextValue(value));
        } else {
            personAttached.set(prop.getName(), value);
        }
    }

    private Object getMuliLangTextValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).get("name");
        }
        return value;
    }

    private String getTextValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getString("name");
        }
        return value == null ? "" : value.toString();
    }
}
