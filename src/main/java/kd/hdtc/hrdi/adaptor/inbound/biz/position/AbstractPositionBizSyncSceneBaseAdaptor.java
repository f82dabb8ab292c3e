/*
 * Base for position adaptors. sync stores the batch in dys before the subclass's doSync runs.
 * parseResult turns the service's data list into failures keyed by position id as text, the same
 * key SyncExample prints by.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.application.external.entity.IPositionEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 岗位基础同步适配器
 */
public abstract class AbstractPositionBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {

    protected final IPositionEntityService iPositionEntityService = ServiceFactory.getService(IPositionEntityService.class);

    protected DynamicObject[] dys;

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        this.dys = dys;
        return doSync();
    }

    protected abstract Map<String, String> doSync();

    /**
     * data 列表转换成 岗位id - 错误信息
     */
    protected Map<String, String> parseResult(Map<String, Object> resultMap) {
        Map<String, String> errorMap = Maps.newHashMap();
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) resultMap.get("data");
        // A missing data list means no failures and yields an empty map.
        if (dataList != null) {
            // Every listed entry counts as a failure, even without an errMsg, which then reads
            // "null"; a repeated id keeps the last message.
            dataList.forEach(data -> errorMap.put(String.valueOf(data.get("id")), String.valueOf(data.get("errMsg"))));
        }
        return errorMap;
    }
}
