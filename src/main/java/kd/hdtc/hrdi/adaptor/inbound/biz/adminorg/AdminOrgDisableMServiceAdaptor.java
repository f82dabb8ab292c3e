/*
 * Disables administrative organizations by grouping the rows on their truncated bsed date, making
 * one disableAdminOrg call per date, and merging every call's failure map into one result. Rows
 * without bsed use the current time, captured once, so all of them land in the same group.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.adminorg;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.DateTimeUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;
import kd.hdtc.hrdi.business.application.external.entity.IAdminOrgEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;

/**
 * 行政组织-组织停用M服务
 */
public class AdminOrgDisableMServiceAdaptor extends AbstractAdminOrgBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(AdminOrgDisableMServiceAdaptor.class);

    private final IAdminOrgEntityService iAdminOrgEntityService = ServiceFactory.getService(IAdminOrgEntityService.class);

    @Override
    public Map<String, String> doSync() {
        Map<Date, List<Long>> bsedIdMap = new HashMap<>(16);
        Date nowDate = new Date();
        Arrays.stream(dys).forEach(dy -> {
            Date bsed = dy.getDate("bsed") == null ? nowDate : dy.getDate("bsed");
            Date truncateDate = DateTimeUtils.truncateDate(bsed);
            // getOrDefault followed by put builds each date's id list; rows whose dates truncate
            // to the same value share one list, in input order.
            List<Long> bizIdList = bsedIdMap.getOrDefault(truncateDate, new ArrayList<>(10));
            bizIdList.add(dy.getLong("id"));
            bsedIdMap.put(truncateDate, bizIdList);
        });
        Map<String, String> errorMap = Maps.newHashMap();
        // HashMap iteration gives no fixed order across dates, and a key reported by several calls
        // keeps the last value merged.
        bsedIdMap.forEach((bsed, bizIdList) -> {
            Map<String, String> disableResult = doDisable(bizIdList, bsed);
            errorMap.putAll(disableResult);
        });
        return errorMap;
    }

    /**
     * 执行禁用
     */
    private Map<String, String> doDisable(List<Long> idList, Date bsed) {
        // Reverses the group's list in place before the call, so ids [1, 2, 3] are sent as [3, 2,
        // 1].
        Collections.reverse(idList);
        LOG.info("IBizSyncSceneAdaptor AdminOrgDisableMServiceAdaptor callMService, data count{}.", idList.size());
        Map<String, String> errorMap = Maps.newHashMap();
        BizMServiceLog mServiceLog = new BizMServiceLog();
        Map<String, Object> resultMap = iAdminOrgEntityService.disableAdminOrg(idList, null, bsed);
        LOG.info("IBizSyncSceneAdaptor AdminOrgDisableMServiceAdaptor callMService, result.", resultMap);
        mServiceLog.end();
        // A missing "data" entry yields an empty map for this date.
        if (resultMap.get("data") != null){
            errorMap = (Map<String, String>) resultMap.get("data");
        }
        return errorMap;
    }

}
