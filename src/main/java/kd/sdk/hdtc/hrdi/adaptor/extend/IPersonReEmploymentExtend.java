/*
 * Declares one hook that takes re-employment arguments and returns a boxed person id.
 */
package kd.sdk.hdtc.hrdi.adaptor.extend;

import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

/**
 * 人员重聘扩展点：返回重聘人员的前任人员id
 */
public interface IPersonReEmploymentExtend {

    Long getOldPersonId(PersonReEmploymentArgs args);
}
