/*
 * Hands out a mapping-entity service for any entity code, backed by HRBaseServiceHelper.
 */
package kd.hdtc.hrdi.business.domain.datamapping.entity;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 数据映射实体服务工厂
 */
public class DataMappingFactory {

    /**
     * Returns a new instance on every call.
     */
    public IDataMappingEntityService getDataMappingEntityService(String entityNumber) {
        return new DataMappingEntityService(entityNumber);
    }

    /**
     * 映射实体的存取
     */
    private static class DataMappingEntityService extends HRBaseServiceHelper implements IDataMappingEntityService {

        /**
         * Declares no methods of its own, so HRBaseServiceHelper's inherited methods satisfy the
         * interface.
         */
        DataMappingEntityService(String entityNumber) {
            super(entityNumber);
        }
    }
}
