/*
 * Carries one link between a source-system record and a person's ids, with plain getters and
 * setters and no checks. The ids are boxed Longs, so an id that was never set reads as null.
 * DataMappingDomainServiceImpl copies every field except oldPerson into a mapping entity. It uses
 * entityObjId as the entity code and sourceDataKey as the key for replacing older rows. oldPerson
 * is set by callers, as the re-employment case in PersonMServiceAdaptorTest does, and is read back
 * through its getter.
 */
package kd.hdtc.hrdi.common.pojo;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 数据映射：源系统数据与人员各id的对应
 */
public class DataMapping {

    /** 映射实体 */
    private String entityObjId;

    /** 源系统 */
    private DynamicObject sourceSys;

    /** 源数据键 */
    private String sourceDataKey;

    /** 业务数据键 */
    private Long bizDataKey;

    /** 人员编号 */
    private String number;

    /** 生效状态 */
    private String effectiveStatus;

    /** 人员id */
    private Long personId;

    /** 员工id */
    private Long employeeId;

    /** 任职经历id */
    private Long depempId;

    /** 企业人员id */
    private Long cmpempId;

    /** 前任人员id */
    private Long oldPerson;

    /**
     * Read by the save path as the code of the entity to write to.
     */
    public String getEntityObjId() {
        return entityObjId;
    }

    public void setEntityObjId(String entityObjId) {
        this.entityObjId = entityObjId;
    }

    /**
     * Held as a whole object and stored as is in hrdisourcesys.
     */
    public DynamicObject getSourceSys() {
        return sourceSys;
    }

    public void setSourceSys(DynamicObject sourceSys) {
        this.sourceSys = sourceSys;
    }

    /**
     * The save path deletes every row with this key in the target entity before writing, so the
     * key decides which mapping gets replaced.
     */
    public String getSourceDataKey() {
        return sourceDataKey;
    }

    public void setSourceDataKey(String sourceDataKey) {
        this.sourceDataKey = sourceDataKey;
    }

    /**
     * Written to bizdatakey on save.
     */
    public Long getBizDataKey() {
        return bizDataKey;
    }

    public void setBizDataKey(Long bizDataKey) {
        this.bizDataKey = bizDataKey;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEffectiveStatus() {
        return effectiveStatus;
    }

    public void setEffectiveStatus(String effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getDepempId() {
        return depempId;
    }

    public void setDepempId(Long depempId) {
        this.depempId = depempId;
    }

    public Long getCmpempId() {
        return cmpempId;
    }

    public void setCmpempId(Long cmpempId) {
        this.cmpempId = cmpempId;
    }

    /**
     * Not written to the mapping entity on save. The re-employment case sets it to the leaving
     * person's id before running the new row.
     */
    public Long getOldPerson() {
        return oldPerson;
    }

    public void setOldPerson(Long oldPerson) {
        this.oldPerson = oldPerson;
    }
}
