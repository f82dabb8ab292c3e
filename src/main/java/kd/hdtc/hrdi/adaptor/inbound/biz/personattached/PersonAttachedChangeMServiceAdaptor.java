/*
 * Saves all rows of the batch through one saveBatch call on the person-attached service. It wraps
 * the rows in the request shape that service reads, times the call with BizMServiceLog, and
 * converts errorInfos into failures keyed by person number.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.personattached;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;

/**
 * 人员附属信息-批量保存M服务
 */
public class PersonAttachedChangeMServiceAdaptor extends AbstractPersonAttachedBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonAttachedChangeMServiceAdaptor.class);

    /**
     * Fetched from ServiceFactory when the adaptor is built, so every instance uses the factory's
     * one shared service object.
     */
    private final IPersonAttachedEntityService iPersonAttachedEntityService = ServiceFactory.getService(IPersonAttachedEntityService.class);

    @Override
    protected Map<String, String> doSync() {
        Map<String, Object> params = new HashMap<>(16);
        params.put("caller", "integration");
        params.put("mustAllSuccess", Boolean.FALSE);
        // A newly generated event id for each doSync call.
        params.put("eventId", ID.genLongId());
        // 一个 data 元素，其 hisDyns 带本批次的全部行
        DynamicObjectCollection hisDyns = new DynamicObjectCollection();
        hisDyns.addAll(Arrays.asList(dys));
        params.put("data", Collections.singletonList(Collections.singletonMap("hisDyns", hisDyns)));
        LOG.info("PersonAttachedChangeMServiceAdaptor callMService, data count{}.", dys.length);
        // The timer starts after the parameters are built, so the logged cost covers only
        // saveBatch.
        BizMServiceLog mServiceLog = new BizMServiceLog();
        Map<String, Object> resultMap = iPersonAttachedEntityService.saveBatch(params);
        mServiceLog.end();
        return getPersonAttachedErrorMap(resultMap);
    }
}
