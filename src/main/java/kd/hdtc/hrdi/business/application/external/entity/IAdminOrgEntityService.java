package kd.hdtc.hrdi.business.application.external.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 行政组织服务
 */
public interface IAdminOrgEntityService {

    /**
     * 组织快速新增，失败的组织在 data.fail 中：组织id - 错误信息
     */
    Map<String, Object> addNewAdminOrg(List<DynamicObject> orgFastChgAddList);

    /**
     * 组织停用，失败的组织在 data 中：组织id - 错误信息
     */
    Map<String, Object> disableAdminOrg(List<Long> idList, String reason, Date bsed);

    /**
     * 组织启用，失败的组织在 data 中：组织id - 错误信息
     */
    Map<String, Object> enableAdminOrg(List<Long> idList, String reason, Date bsed);
}
