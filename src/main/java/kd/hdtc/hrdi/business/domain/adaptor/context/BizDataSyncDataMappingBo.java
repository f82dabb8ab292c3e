/*
 * Pairs one integration row's business object with its data mapping, and can also hold the object
 * already stored in the business system. The row object is fixed once built, while the mapping and
 * the stored object can be set again later.
 */
package kd.hdtc.hrdi.business.domain.adaptor.context;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.common.pojo.DataMapping;

/**
 * 集成行的业务对象及其数据映射
 */
public class BizDataSyncDataMappingBo {

    /** 集成行的业务对象 */
    private final DynamicObject bizDynamicObject;

    /**
     * Not final, so setDataMapping can swap in another mapping after construction while the row
     * object stays the same.
     */
    private DataMapping dataMapping;

    /** 业务系统中现有的业务对象 */
    private DynamicObject currentBizDynamicObject;

    private Object otherInfo;

    /**
     * The stored object starts as null and stays null until setCurrentBizDynamicObject is called.
     */
    public BizDataSyncDataMappingBo(DynamicObject bizDynamicObject, DataMapping dataMapping) {
        this.bizDynamicObject = bizDynamicObject;
        this.dataMapping = dataMapping;
    }

    public DynamicObject getBizDynamicObject() {
        return bizDynamicObject;
    }

    public DataMapping getDataMapping() {
        return dataMapping;
    }

    public void setDataMapping(DataMapping dataMapping) {
        this.dataMapping = dataMapping;
    }

    public DynamicObject getCurrentBizDynamicObject() {
        return currentBizDynamicObject;
    }

    public void setCurrentBizDynamicObject(DynamicObject currentBizDynamicObject) {
        this.currentBizDynamicObject = currentBizDynamicObject;
    }

    public Object getOtherInfo() {
        return otherInfo;
    }
}
