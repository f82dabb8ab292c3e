/*
 * Enables administrative organizations the same way as the disable path. Rows are grouped by
 * truncated bsed date, one enableAdminOrg call is made per date with ids in input order, and the
 * failure maps are merged. Rows lacking bsed all share the single current time taken at the start.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.adminorg;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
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
 * 行政组织-组织启用M服务
 */
public class AdminOrgEnableMServiceAdaptor extends AbstractAdminOrgBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(AdminOrgEnableMServiceAdaptor.class);

    private final IAdminOrgEntityService iAdminOrgEntityService = ServiceFactory.getService(IAdminOrgEntityService.class);

    @Override
    public Map<String, String> doSync() {
        Map<Date, List<Long>> bsedIdMap = new HashMap<>(16);
        Date nowDate = new Date();
        Arrays.stream(dys).forEach(dy -> {
            // A row without bsed falls into the group of the captured current time, so all such
            // rows share one call, together with any row whose date truncates to the same value.
            Date bsed = dy.getDate("bsed") == null ? nowDate : dy.getDate("bsed");
            Date truncateDate = DateTimeUtils.truncateDate(bsed);
            List<Long> bizIdList = bsedIdMap.getOrDefault(truncateDate, new ArrayList<>(10));
            bizIdList.add(dy.getLong("id"));
            bsedIdMap.put(truncateDate, bizIdList);
        });
        Map<String, String> errorMap = Maps.newHashMap();
        // Each group's result is merged with putAll; iteration order across dates is not fixed,
        // and a repeated key keeps the last value.
        bsedIdMap.forEach((bsed, bizIdList) -> {
            Map<String, String> enableResult = doEnable(bizIdList, bsed);
            errorMap.putAll(enableResult);
        });
        return errorMap;
    }

    private Map<String, String> doEnable(List<Long> idList, Date bsed) {
        LOG.info("IBizSyncSceneAdaptor AdminOrgEnableMServiceAdaptor callMService, data count{}.", idList.size());
        BizMServiceLog mServiceLog = new BizMServiceLog();
        Map<String, Object> resultMap = iAdminOrgEntityService.enableAdminOrg(idList, null, bsed);
        LOG.info("IBizSyncSceneAdaptor AdminOrgEnableMServiceAdaptor callMService, result.", resultMap);
        mServiceLog.end();
        Map<String, String> errorMap = Maps.newHashMap();
        // Without a "data" entry, this date's call contributes no failures.
        if (resultMap.get("data") != null) {
            errorMap = (Map<String, String>) resultMap.get("data");
        }
        return errorMap;
    }
}
