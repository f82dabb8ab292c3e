/*
 * Base for person-attached adaptors: sync stores the batch in dys before the subclass's doSync
 * runs, and getPersonAttachedErrorMap turns a service result into failures keyed by person number.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.personattached;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 人员附属信息基础同步适配器
 */
public abstract class AbstractPersonAttachedBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {

    protected DynamicObject[] dys;

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        this.dys = dys;
        return doSync();
    }

    protected abstract Map<String, String> doSync();

    /**
     * 未全部成功时，errorInfos 转换成 人员编号 - 错误信息
     */
    protected Map<String, String> getPersonAttachedErrorMap(Map<String, Object> resultMap) {
        Map<String, String> errorMap = Maps.newHashMap();
        // success must be present, because unboxing a null Boolean throws; when it is true the map
        // stays empty and errorInfos is not read.
        if (!((Boolean) resultMap.get("success"))) {
            List<Map<String, Object>> errorInfoList = (List<Map<String, Object>>) resultMap.get("errorInfos");
            // A missing number or errMsg becomes the text "null"; two errors for one number keep
            // the later message.
            errorInfoList.forEach(errorInfo -> errorMap.put(String.valueOf(errorInfo.get("number")), String.valueOf(errorInfo.get("errMsg"))));
        }
        return errorMap;
    }
}
