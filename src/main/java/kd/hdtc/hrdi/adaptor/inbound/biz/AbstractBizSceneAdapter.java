/*
 * Runs a batch of integration rows scene by scene. It registers handlers, lets the subclass
 * prepare, groups the rows held in IntBizSyncContext by scene, and passes each group's business
 * objects to that scene's IBizSceneHandle. It then writes the failures and modify info back onto
 * every IntRowResult. The caller must set up the context first, as SyncExample.runPersons does.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;

/**
 * 业务场景适配基类：按场景分组同步集成行，并把结果写回每一行
 */
public abstract class AbstractBizSceneAdapter {

    /** 场景与其处理器 */
    protected Map<IntSceneEnum, IBizSceneHandle> SCENE_HANDLE_MAP;

    /** 当前行的变更字段信息，每行处理后复制到行结果 */
    protected final Map<String, Object> modifyFieldMap = new HashMap<>(16);

    /**
     * 集成运行设置好上下文后调用。场景按枚举顺序处理：同一编号的变更行需要新增场景先建好的人员
     */
    public void doSceneAdaptor() {
        // Handlers must exist before grouping: a scene found in the context with no entry in
        // SCENE_HANDLE_MAP makes get return null, and handle then throws NullPointerException.
        initSceneHandle();
        beforeDoSceneAdaptor();
        intSceneGroup().forEach((scene, rowResultList) -> {
            // Groups from intSceneGroup always hold at least one row, so this check only keeps
            // handle from receiving an empty array if an override returns empty lists.
            if (rowResultList.isEmpty()) {
                return;
            }
            DynamicObject[] dys = rowResultList.stream()
                    .map(rowResult -> rowResult.getBizDataSyncDataMappingBo().getBizDynamicObject())
                    .toArray(DynamicObject[]::new);
            Map<String, String> errorMap = SCENE_HANDLE_MAP.get(scene).handle(dys);
            parseResult(errorMap, rowResultList);
            rowResultList.forEach(rowResult -> {
                buildModifyFieldMap(new EntityModifyInfo(), rowResult);
                // modifyFieldMap is one shared field, so each row gets its own copy taken right
                // after its build; without the copy, every row would hold the last row's values.
                rowResult.setModifyFieldMap(new HashMap<>(modifyFieldMap));
            });
        });
    }

    /**
     * 按场景对上下文中的行分组
     */
    protected Map<IntSceneEnum, List<IntRowResult>> intSceneGroup() {
        // An EnumMap iterates in enum declaration order, and rows keep their context order within
        // a scene.
        Map<IntSceneEnum, List<IntRowResult>> sceneTypeIntRowResultListMap = new EnumMap<>(IntSceneEnum.class);
        IntBizSyncContext.get().getIntRowResultList().forEach(rowResult ->
                sceneTypeIntRowResultListMap.computeIfAbsent(rowResult.getScene(), scene -> new ArrayList<>()).add(rowResult));
        return sceneTypeIntRowResultListMap;
    }

    protected abstract void initSceneHandle();

    protected abstract void beforeDoSceneAdaptor();

    protected abstract void parseResult(Map<String, String> errorMap, List<IntRowResult> rowResultList);

    protected abstract void buildModifyFieldMap(EntityModifyInfo entityModifyInfo, IntRowResult rowResult);
}
