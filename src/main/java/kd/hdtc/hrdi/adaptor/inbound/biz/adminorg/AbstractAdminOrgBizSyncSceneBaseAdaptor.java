/*
 * Gives admin-org adaptors a common entry point. sync stores the batch in dys and then calls the
 * subclass's doSync, which reads that field. fillBizMustField sets both date fields of a target
 * row from its source row and an optional end date.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.adminorg;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 行政组织基础同步适配器
 */
public abstract class AbstractAdminOrgBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {

    protected DynamicObject[] dys;

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        this.dys = dys;
        return doSync();
    }

    protected abstract Map<String, String> doSync();

    /**
     * 填充业务必填字段：目标无生效日期时取源的，失效日期取给定日期，未给定时取最大日期
     */
    protected void fillBizMustField(DynamicObject target, DynamicObject source, Date bsled) {
        // An existing bsed is kept; only a null one is copied, and the source value may itself be
        // null.
        if (target.get("bsed") == null) {
            target.set("bsed", source.get("bsed"));
        }
        // bsled is always overwritten, even when the target already has one.
        target.set("bsled", bsled == null ? HRDateTimeUtils.getSysMaxDate() : bsled);
    }
}
