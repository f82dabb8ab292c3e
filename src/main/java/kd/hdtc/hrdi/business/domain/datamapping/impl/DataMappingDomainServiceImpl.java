/*
 * Writes each data mapping into the entity named by its entityObjId. For each mapping it first
 * deletes the rows with the same source data key and then saves a new row filled from the
 * mapping's fields. Mappings are handled one at a time with one delete and one save each, so if a
 * list names the same key twice, only the last of those mappings remains. An empty list writes
 * nothing.
 */
package kd.hdtc.hrdi.business.domain.datamapping.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.business.domain.datamapping.entity.DataMappingFactory;
import kd.hdtc.hrdi.business.domain.datamapping.entity.IDataMappingEntityService;
import kd.hdtc.hrdi.common.pojo.DataMapping;

/**
 * 数据映射领域服务实现
 */
public class DataMappingDomainServiceImpl implements IDataMappingDomainService {

    @Override
    public void save(List<DataMapping> dataMappingList) {
        // One factory serves the whole list, but it builds a new entity service for each mapping.
        DataMappingFactory dataMappingFactory = new DataMappingFactory();
        for (DataMapping dataMapping : dataMappingList) {
            // entityObjId is used as the entity code, so the mappings in one list may go to
            // different entities. The delete that follows matches on source data key alone and not
            // on source system.
            IDataMappingEntityService entityService = dataMappingFactory.getDataMappingEntityService(dataMapping.getEntityObjId());
            // 替换源数据键相同的映射
            entityService.deleteByFilter(new QFilter[]{new QFilter("hrdisourcesyskey", "=", dataMapping.getSourceDataKey())});
            DynamicObject dataMappingDyn = entityService.generateEmptyDynamicObject();
            // Every field except oldPerson is copied across, so oldPerson is never stored by this
            // path.
            dataMappingDyn.set("entityobjid", dataMapping.getEntityObjId());
            dataMappingDyn.set("hrdisourcesys", dataMapping.getSourceSys());
            dataMappingDyn.set("hrdisourcesyskey", dataMapping.getSourceDataKey());
            dataMappingDyn.set("bizdatakey", dataMapping.getBizDataKey());
            dataMappingDyn.set("personid", dataMapping.getPersonId());
            dataMappingDyn.set("employeeid", dataMapping.getEmployeeId());
            dataMappingDyn.set("depempid", dataMapping.getDepempId());
            dataMappingDyn.set("cmpempid", dataMapping.getCmpempId());
            dataMappingDyn.set("number", dataMapping.getNumber());
            dataMappingDyn.set("effectivestatus", dataMapping.getEffectiveStatus());
            // Each mapping is saved on its own as a one-element array.
            entityService.save(new DynamicObject[]{dataMappingDyn});
        }
    }
}
