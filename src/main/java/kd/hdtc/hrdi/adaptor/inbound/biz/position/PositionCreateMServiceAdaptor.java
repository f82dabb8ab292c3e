/*
 * Prepares a batch of position rows and sends it to the position entity service for creation, then
 * converts the service's result map into the adaptor's string result. The date preparation must
 * run first, because it writes establishmentdate and initdatasource onto the same dys objects that
 * are passed to addNewPosition. A BizMServiceLog is created just before that call and ended just
 * after it.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;

public class PositionCreateMServiceAdaptor extends AbstractPositionBizSyncSceneBaseAdaptor {
    private static Log LOG = LogFactory.getLog(PositionCreateMServiceAdaptor.class);

    @Override
    protected Map<String, String> doSync() {
        beforeCreatePosition();
        LOG.info("IBizSyncSceneAdaptor PositionCreateMServiceAdaptor callMService, data count{}.", dys.length);
        BizMServiceLog mServiceLog = new BizMServiceLog();
        Map<String, Object> resultMap = iPositionEntityService.addNewPosition(Arrays.asList(dys));
        mServiceLog.end();
        return parseResult(resultMap);
    }

    private void beforeCreatePosition() {
        // 处理岗位及上级岗位的成立日期
        // 取出批次数据岗位id和岗位数据的K-V,当上级岗位是本批次数据时，成立日期使用其传入的生效日期
        Map<Long, DynamicObject> positionIdDynMap = Arrays.stream(dys).collect(Collectors.toMap(dyn -> dyn.getLong("id"), dyn -> dyn, (k1, k2) -> k2));
        // 给新增的岗位设置成立日期
        Arrays.stream(dys).forEach(pos -> {
            // 如果成立日期为空，设置成生效日期
            if (pos.get("establishmentdate") == null) {
                pos.set("establishmentdate", pos.get("bsed"));
            }
            pos.set("initdatasource", "2");
            // 获取上级岗位行，如果上级岗位也是本次新增的岗位，获取其生效日期作为成立日期设置给上级岗位
            DynamicObject parentDyn = pos.getDynamicObject("parent");
            if (parentDyn != null){
                long parentId = parentDyn.getLong("id");
                // If the batch holds duplicate ids, the map keeps the last row for that id,
                // because of the merge function.
                DynamicObject currParentDyn = positionIdDynMap.get(parentId);
                if (currParentDyn != null) {
                    // The date is written on this row's parent reference, not on the batch row.
                    // For example, if row B points to parent id 1 and batch row id 1 has bsed D,
                    // then B's parent reference gets establishmentdate D.
                    parentDyn.set("establishmentdate", currParentDyn.get("bsed"));
                }
            }
        });
    }

}
