/*
 * Forwards new positions to the remote position service and returns its result map, whose data
 * list AbstractPositionBizSyncSceneBaseAdaptor reads for failures.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IPositionEntityService;

/**
 * 岗位服务实现：调用岗位应用的M服务
 */
public class PositionEntityServiceImpl implements IPositionEntityService {

    @Override
    public Map<String, Object> addNewPosition(List<DynamicObject> positionList) {
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("hr", "hbpm", "IPositionMService", "addNewPosition", positionList);
    }
}
