/*
 * Declares one batch sync over row objects that returns a map of errors.
 */
package kd.sdk.hdtc.hrdi.adaptor.api;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 业务同步场景适配器：同步一批集成行，返回按行键的错误信息
 */
public interface IBizSyncSceneAdaptor {

    Map<String, String> sync(DynamicObject[] dys);
}
