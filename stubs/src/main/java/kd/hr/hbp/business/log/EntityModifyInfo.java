/*
 * Stand-in for the host platform's record of how an entity was modified.
 */
package kd.hr.hbp.business.log;

public class EntityModifyInfo {

    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
