/*
 * Contract for one scene: sync a batch and return its failures.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 场景处理器：同步一个场景的业务对象，返回错误信息
 */
public interface IBizSceneHandle {

    Map<String, String> handle(DynamicObject[] dys);
}
