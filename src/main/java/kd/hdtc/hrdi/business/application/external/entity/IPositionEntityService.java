package kd.hdtc.hrdi.business.application.external.entity;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 岗位服务
 */
public interface IPositionEntityService {

    /**
     * 岗位新增，失败的岗位在 data 列表中：id、errMsg
     */
    Map<String, Object> addNewPosition(List<DynamicObject> positionList);
}
