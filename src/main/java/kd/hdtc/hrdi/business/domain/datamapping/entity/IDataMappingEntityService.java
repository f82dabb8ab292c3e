/*
 * Lists the access methods for one mapping entity; the save path in DataMappingDomainServiceImpl
 * uses all of them except query.
 */
package kd.hdtc.hrdi.business.domain.datamapping.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 数据映射实体服务
 */
public interface IDataMappingEntityService {

    DynamicObject[] query(String selectFields, QFilter[] filters);

    DynamicObject generateEmptyDynamicObject();

    void deleteByFilter(QFilter[] filters);

    void save(DynamicObject[] dataMappings);
}
