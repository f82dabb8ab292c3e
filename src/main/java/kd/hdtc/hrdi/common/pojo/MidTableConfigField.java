/*
 * Immutable pair of a code and a base-data flag. MidTableConfigDomainServiceImpl fills
 * entityNumber with a property name, not an entity code.
 */
package kd.hdtc.hrdi.common.pojo;

/**
 * 中间表配置字段
 */
public class MidTableConfigField {

    /** 字段编码 */
    private final String entityNumber;

    /** 是否基础资料 */
    private final boolean baseData;

    public MidTableConfigField(String entityNumber, boolean baseData) {
        this.entityNumber = entityNumber;
        this.baseData = baseData;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public boolean isBaseData() {
        return baseData;
    }
}
