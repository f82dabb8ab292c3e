/*
 * Default re-employment extension that ignores its arguments and returns the old person id last
 * passed to setOldPerson, or null if the setter has not been called.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonReEmploymentExtend;
import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

public class PersonReEmploymentExtendDefault implements IPersonReEmploymentExtend {
    protected Long oldPerson;

    @Override
    public Long getOldPersonId(PersonReEmploymentArgs args) {
        return oldPerson;
    }


    public void setOldPerson(Long oldPerson) {
        this.oldPerson = oldPerson;
    }
}
