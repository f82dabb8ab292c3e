/*
 * Records the outcome of syncing one integration row. Its scene and row holder are fixed when
 * built, while success, the error message and the changed-field info are filled in after the sync
 * runs.
 */
package kd.hdtc.hrdi.business.domain.adaptor.context;

import java.util.Map;

import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;

/**
 * 集成行的同步结果
 */
public class IntRowResult {

    private final IntSceneEnum scene;

    private final BizDataSyncDataMappingBo bizDataSyncDataMappingBo;

    /**
     * Boxed Boolean that stays null until set; unboxing it through getSuccess before then throws a
     * NullPointerException.
     */
    private Boolean success;

    /**
     * Left null until a result is written, so readers must handle a missing message.
     */
    private String errorMsg;

    /** 该行的变更字段信息 */
    private Map<String, Object> modifyFieldMap;

    public IntRowResult(IntSceneEnum scene, BizDataSyncDataMappingBo bizDataSyncDataMappingBo) {
        this.scene = scene;
        this.bizDataSyncDataMappingBo = bizDataSyncDataMappingBo;
    }

    public IntSceneEnum getScene() {
        return scene;
    }

    public BizDataSyncDataMappingBo getBizDataSyncDataMappingBo() {
        return bizDataSyncDataMappingBo;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Map<String, Object> getModifyFieldMap() {
        return modifyFieldMap;
    }

    public void setModifyFieldMap(Map<String, Object> modifyFieldMap) {
        this.modifyFieldMap = modifyFieldMap;
    }
}
