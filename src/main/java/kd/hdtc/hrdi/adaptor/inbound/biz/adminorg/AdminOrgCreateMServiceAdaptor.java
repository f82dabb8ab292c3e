/*
 * Turns a batch of administrative organization rows into "homs_orgfastchgadd" objects and submits
 * them in one addNewAdminOrg call, returning the per-row failures that call reports. doSync drives
 * the flow: toOrgFastChgAddList converts the rows in array order, and toOrgFastChgAdd fills each
 * object's owning organization, ids, dates, index and parent reference. The buField flag and the
 * adminOrgIdDynMap of converted objects are reset at the start of each conversion pass and read by
 * getBuDynamicObject, so a parent's converted object is found only when the parent row comes
 * earlier in the array.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.adminorg;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;
import kd.hdtc.hrdi.business.application.external.entity.IAdminOrgEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

/**
 * 行政组织-组织快速新增M服务
 */
public class AdminOrgCreateMServiceAdaptor extends AbstractAdminOrgBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(AdminOrgCreateMServiceAdaptor.class);

    private final IAdminOrgEntityService iAdminOrgEntityService = ServiceFactory.getService(IAdminOrgEntityService.class);
    /**
     * Whether the incoming rows carry an "org" property; it is decided once from the first row and
     * assumed for the whole batch.
     */
    private boolean buField;
    /**
     * Maps a source row id to its converted object and is filled as conversion proceeds, so later
     * rows can borrow an earlier parent's owning organization.
     */
    private Map<Long, DynamicObject> adminOrgIdDynMap;

    @Override
    public Map<String, String> doSync() {
        LOG.info("IBizSyncSceneAdaptor AdminOrgCreateMServiceAdaptor toOrgFastChgAddList start.");
        ArrayList<DynamicObject> dynamicObjects = toOrgFastChgAddList(dys);
        LOG.info("IBizSyncSceneAdaptor AdminOrgCreateMServiceAdaptor callMService, data count{}.", dynamicObjects.size());
        BizMServiceLog mServiceLog = new BizMServiceLog();
        Map<String, Object> resultMap = iAdminOrgEntityService.addNewAdminOrg(dynamicObjects);
        LOG.info("IBizSyncSceneAdaptor AdminOrgCreateMServiceAdaptor callMService, result.", resultMap);
        mServiceLog.end();
        Map<String, String> errorMap = Maps.newHashMap();
        // Failures are read from the "fail" entry inside resultMap's "data"; with no "data", the
        // empty map is returned, meaning no row failed.
        if (resultMap.get("data") != null) {
            Map<String, Object> failInfoMap = (Map) resultMap.get("data");
            errorMap = (Map) failInfoMap.get("fail");
        }
        return errorMap;
    }

    /**
     * 行政组织列表转换成组织快速新增DY列表
     */
    private ArrayList<DynamicObject> toOrgFastChgAddList(DynamicObject[] adminOrgs) {
        ArrayList<DynamicObject> orgFastChgAddList = Lists.newArrayListWithExpectedSize(adminOrgs.length);
        // Needs at least one row, since the first element decides buField for every row.
        buField = hasBuField(adminOrgs[0]);
        adminOrgIdDynMap = Maps.newHashMapWithExpectedSize(adminOrgs.length);
        for (int i = 0; i < adminOrgs.length; i++) {
            DynamicObject orgFastChgAdd = toOrgFastChgAdd(adminOrgs[i], i + 1);
            orgFastChgAddList.add(orgFastChgAdd);
            // A row is registered only after its conversion, so it never finds itself, and only
            // parents that appear earlier in the array are found.
            adminOrgIdDynMap.put(adminOrgs[i].getLong("id"), orgFastChgAdd);
        }
        return orgFastChgAddList;
    }

    /**
     * 行政组织转换成组织快速新增DY
     */
    private DynamicObject toOrgFastChgAdd(DynamicObject adminOrg, int index) {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("homs_orgfastchgadd");
        DynamicObject orgFastChgAdd = hrBaseServiceHelper.generateEmptyDynamicObject();
        List<String> fieldNumberList = IntBizSyncContext.get().getFieldNumberList();
        // 移除启用字段
        fieldNumberList.remove("enable");
        HRDynamicObjectUtils.copy(adminOrg, orgFastChgAdd);
        orgFastChgAdd.set("org", getBuDynamicObject(adminOrg));
        orgFastChgAdd.set("orgid", adminOrg.getLong("id"));
        orgFastChgAdd.set("effdt", adminOrg.get("bsed"));
        // effdt is taken from bsed, and establishmentdate falls back to bsed when the row has
        // none.
        Date esDate = adminOrg.getDate("establishmentdate");
        if (esDate == null) {
            esDate = adminOrg.getDate("bsed");
        }
        orgFastChgAdd.set("establishmentdate", esDate);
        int idx = adminOrg.getInt("index");
        // A nonzero index on the row is kept; otherwise the 1-based position is used, so the third
        // row with index 0 gets 3.
        orgFastChgAdd.set("index", idx != 0 ? idx : index);
        DynamicObject parentOrgDyn = orgFastChgAdd.getDynamicObject("parentorg");
        if (parentOrgDyn != null && parentOrgDyn.getLong("boid") == 0) {
            parentOrgDyn.set("boid", parentOrgDyn.get("id"));
        }
        fillBizMustField(orgFastChgAdd, adminOrg, null);
        return orgFastChgAdd;
    }

    /**
     * 获取归属组织
     */
    private DynamicObject getBuDynamicObject(DynamicObject adminOrg) {
        // Chooses in this order: the row's own "org" when the field exists; with no parent, that
        // value even if it is null; then the parent reference's "org"; then the "org" of the
        // parent's already converted object. Example: row A has org X, and row B names A as parent
        // through a reference without org. B gets X from the map when A precedes B, and gets null
        // when B precedes A.
        DynamicObject buDyn = null;
        if (buField) {
            buDyn = adminOrg.getDynamicObject("org");
        }
        if (adminOrg.getDynamicObject("parentorg") == null) {
            return buDyn;
        }
        if (buDyn == null) {
            buDyn = adminOrg.getDynamicObject("parentorg").getDynamicObject("org");
        }
        if (buDyn == null) {
            long parentId = adminOrg.getDynamicObject("parentorg").getLong("id");
            // 如果父级未处理直接返回空
            DynamicObject parentDyn = adminOrgIdDynMap.get(parentId);
            if (parentDyn == null) {
                return null;
            }
            buDyn = parentDyn.getDynamicObject("org");
        }
        return buDyn;
    }

    /**
     * 是否存在归属组织字段
     */
    private boolean hasBuField(DynamicObject adminOrg) {
        DataEntityPropertyCollection properties = adminOrg.getDataEntityType().getProperties();
        boolean orgField = false;
        for (IDataEntityProperty property : properties) {
            if ("org".equals(property.getName())) {
                orgField = true;
                break;
            }
        }
        return orgField;
    }

}
