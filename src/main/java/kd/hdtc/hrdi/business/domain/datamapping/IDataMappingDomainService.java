package kd.hdtc.hrdi.business.domain.datamapping;

import java.util.List;

import kd.hdtc.hrdi.common.pojo.DataMapping;

/**
 * 数据映射领域服务
 */
public interface IDataMappingDomainService {

    /**
     * 保存到各自的映射实体，替换源数据键相同的映射
     */
    void save(List<DataMapping> dataMappingList);
}
