/*
 * Bundles the inputs for the re-employment hook: the credential type id, credential number, old
 * and current numbers, and the source-system key. The fields are plain and mutable with no checks.
 * The credential type id is a boxed Long and reads as null until it is set.
 */
package kd.sdk.hdtc.hrdi.adaptor.model;

/**
 * 人员重聘扩展点参数
 */
public class PersonReEmploymentArgs {

    /**
     * Boxed, so a hook can tell an unset type (null) from any real id.
     */
    private Long credentialsTypeId;

    private String credentialsNumber;

    /**
     * Held apart from number, so a hook sees both values.
     */
    private String oldNumber;

    private String sourceSysKey;

    private String number;

    public Long getCredentialsTypeId() {
        return credentialsTypeId;
    }

    public void setCredentialsTypeId(Long credentialsTypeId) {
        this.credentialsTypeId = credentialsTypeId;
    }

    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

    public String getOldNumber() {
        return oldNumber;
    }

    public void setOldNumber(String oldNumber) {
        this.oldNumber = oldNumber;
    }

    public String getSourceSysKey() {
        return sourceSysKey;
    }

    public void setSourceSysKey(String sourceSysKey) {
        this.sourceSysKey = sourceSysKey;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
