/*
 * Holds a person's four ids after a change next to the four ids from before it. getOldPersonKey
 * joins the old ids into one string used to match keyed data-mapping query results.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person.bo;

/**
 * 人员四个id变更前后的映射
 */
public class PersonDataMapping {

    private Long personId;

    private Long employeeId;

    private Long depempId;

    private Long cmpempId;

    /**
     * Only the old ids are read by getOldPersonKey.
     */
    private Long oldPersonId;

    private Long oldEmployeeId;

    private Long oldDepempId;

    private Long oldCmpempId;

    /**
     * 原人员、员工、任职经历、企业人员id依次拼接，与数据映射查询结果的键一致
     */
    public String getOldPersonKey() {
        // The ids are joined with no separator in the order person, employee, depemp, cmpemp. For
        // example 1, 2, 3, 4 gives "1234", and a null id adds the text "null", so four nulls give
        // "nullnullnullnull".
        return String.valueOf(oldPersonId) + oldEmployeeId + oldDepempId + oldCmpempId;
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

    public Long getOldPersonId() {
        return oldPersonId;
    }

    public void setOldPersonId(Long oldPersonId) {
        this.oldPersonId = oldPersonId;
    }

    public Long getOldEmployeeId() {
        return oldEmployeeId;
    }

    public void setOldEmployeeId(Long oldEmployeeId) {
        this.oldEmployeeId = oldEmployeeId;
    }

    public Long getOldDepempId() {
        return oldDepempId;
    }

    public void setOldDepempId(Long oldDepempId) {
        this.oldDepempId = oldDepempId;
    }

    public Long getOldCmpempId() {
        return oldCmpempId;
    }

    public void setOldCmpempId(Long oldCmpempId) {
        this.oldCmpempId = oldCmpempId;
    }
}
