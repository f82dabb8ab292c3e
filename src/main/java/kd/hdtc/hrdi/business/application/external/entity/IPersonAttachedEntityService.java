package kd.hdtc.hrdi.business.application.external.entity;

import java.util.Map;

/**
 * 人员附属信息服务
 */
public interface IPersonAttachedEntityService {

    /**
     * 批量保存 data[0].hisDyns，失败的在 errorInfos 中：number、errMsg
     */
    Map<String, Object> saveBatch(Map<String, Object> param);
}
