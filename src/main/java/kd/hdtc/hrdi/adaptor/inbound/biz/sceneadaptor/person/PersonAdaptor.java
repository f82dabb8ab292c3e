/*
 * Adapts a batch of person rows for sync. Before the scene handlers run, it loads each row's
 * existing person by person id. It then splits the NEW scene so that each person number is created
 * only once, from its primary row, and moves the other rows with that number to CHANGE. Each row's
 * modify info is tagged as a create or an update, and the service's error map becomes a success
 * flag and message on every row.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.AbstractBizSceneAdapter;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;

public class PersonAdaptor extends AbstractBizSceneAdapter {

    private final IPersonEntityService iPersonEntityService = ServiceFactory.getService(IPersonEntityService.class);

    @Override
    protected void buildModifyFieldMap(EntityModifyInfo entityModifyInfo, IntRowResult rowResult) {
        // modifyFieldMap is shared across rows, so it is emptied first; otherwise a previous row's
        // createField or entityModifyInfo entry would remain.
        modifyFieldMap.clear();
        DynamicObject currentPerson = rowResult.getBizDataSyncDataMappingBo().getCurrentBizDynamicObject();
        // A row counts as a create when no existing person was attached in beforeDoSceneAdaptor,
        // or when otherInfo is exactly FALSE. A null otherInfo with an existing person counts as
        // an update.
        boolean isCreate = currentPerson == null || Boolean.FALSE.equals(rowResult.getBizDataSyncDataMappingBo().getOtherInfo());
        if (isCreate) {
            entityModifyInfo.setFlag("+");
            modifyFieldMap.put("createField", entityModifyInfo);
        } else {
            modifyFieldMap.put("entityModifyInfo", entityModifyInfo);
        }
    }

    @Override
    protected Map<IntSceneEnum, List<IntRowResult>> intSceneGroup() {
        /*
         * 1. 先找到新增集合中人员编码相同的行，优先保留主任职数据作为新增，其余行作为变更
         * 2. 从批次数据新增集合中减去变更的数据，结果就是最终新增的数据，将所有变更数据依次放到变更场景集合中
         */
        Map<IntSceneEnum, List<IntRowResult>> sceneTypeIntRowResultListMap = super.intSceneGroup();

        // key为场景，value是具体数据行集合
        List<IntRowResult> addIntRowResultList = sceneTypeIntRowResultListMap.get(IntSceneEnum.NEW);
        // The default list is not stored in the map, which is why it is put back under CHANGE at
        // the end, even when the base grouping had no CHANGE rows.
        List<IntRowResult> changeIntRowResultList = sceneTypeIntRowResultListMap.getOrDefault(IntSceneEnum.CHANGE, new ArrayList<>());
        if (CollectionUtils.isNotEmpty(addIntRowResultList)) {
            // 存放最终新增数据集合
            List<IntRowResult> newAddIntRowResultList = Lists.newArrayListWithExpectedSize(16);
            // 将新增数据先按照人员编码分类
            Map<String, List<IntRowResult>> numberIntRowResultListMap = addIntRowResultList.stream().collect(Collectors.groupingBy(dy -> dy.getBizDataSyncDataMappingBo().getDataMapping().getNumber()));
            // 找到重复的编码，然后找到其中分录标记为主任职的那行放入新增集合，其余的放入变更集合
            numberIntRowResultListMap.forEach((number, intRowResultList) -> {
                // The mapping number must be non-null, since groupingBy rejects null keys, and
                // HashMap iteration sets the order of the final NEW list. For example, take three
                // NEW rows numbered P1 where only the second has isprimary 1: the second stays
                // NEW, and the first and third are appended to CHANGE.
                if (intRowResultList.size() > 1) {
                    //找到当前人员的主任职数据
                    IntRowResult primary = findPrimary(intRowResultList);
                    newAddIntRowResultList.add(primary);
                    // remove drops the first element equal to the primary, so the rows left in the
                    // list are exactly those that become changes.
                    intRowResultList.remove(primary);
                    changeIntRowResultList.addAll(intRowResultList);
                } else {
                    newAddIntRowResultList.addAll(intRowResultList);
                }
            });
            // 将最终新增的集合和变更的集合替换结果中原来的集合
            sceneTypeIntRowResultListMap.put(IntSceneEnum.NEW, newAddIntRowResultList);
            sceneTypeIntRowResultListMap.put(IntSceneEnum.CHANGE, changeIntRowResultList);
        }
        return sceneTypeIntRowResultListMap;
    }

    /**
     * 总结来说：
     * 分录中有主任职标记的，取第一个标记为主任职的行为主任职行，即找到就跳出循环
     * 分录中无主任职标志的，取分录的第一行为主任职行
     * 逻辑：
     *  1. 遍历分录找到主任职行
     *  2. 返回主任职行
     */
    private IntRowResult findPrimary(List<IntRowResult> intRowResultList) {
        // 1. 取第一行为主数据
        IntRowResult primaryRowResult = intRowResultList.get(0);
        // 2. 遍历分录找到主任职行
        for (IntRowResult intRowResult : intRowResultList) {
            // Only the exact string 1 counts as primary; rows with a null or other value leave the
            // first-row default in place.
            String isPrimary = intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("hrpi_onboardempexp_integ.isprimary");
            // 如果是主任职，则记录该行
            if ("1".equals(isPrimary)) {
                primaryRowResult = intRowResult;
                break;
            }
        }
        return primaryRowResult;
    }

    @Override
    protected void initSceneHandle() {
        // Only NEW and CHANGE are mapped to handles in this adaptor.
        SCENE_HANDLE_MAP = (ImmutableMap) ImmutableMap.builder()
                .put(IntSceneEnum.NEW, new PersonNewSceneHandle())
                .put(IntSceneEnum.CHANGE, new PersonChangeSceneHandle())
                .build();

    }

    @Override
    protected void beforeDoSceneAdaptor() {
        List<IntRowResult> intRowResultList = IntBizSyncContext.get().getIntRowResultList();
        // 拿到所有的人员id
        Set<Long> personIdSet = Sets.newHashSetWithExpectedSize(intRowResultList.size());
        // Collecting ids into a set removes duplicates, so the person service is queried once for
        // the whole batch.
        intRowResultList.forEach(intRowResult -> {
            Long personId = intRowResult.getBizDataSyncDataMappingBo().getDataMapping().getPersonId();
            personIdSet.add(personId);
        });
        Map<Long, DynamicObject> personIdDyMap = iPersonEntityService.queryListByPersonId(personIdSet);
        intRowResultList.forEach(intRowResult -> {
            Long personId = intRowResult.getBizDataSyncDataMappingBo().getDataMapping().getPersonId();
            DynamicObject person = personIdDyMap.get(personId);
            // Rows whose person id is not found keep their current object unchanged. When that
            // object is null, buildModifyFieldMap later treats the row as a create.
            if (person != null) {
                intRowResult.getBizDataSyncDataMappingBo().setCurrentBizDynamicObject(person);
            }
        });
    }

    @Override
    protected void parseResult(Map<String, String> errorMap, List<IntRowResult> rowResultList){
        // The allFailed key marks a batch-wide failure, and its message is copied to every row.
        boolean allFailed = errorMap.containsKey("allFailed");
        if(allFailed) {
            rowResultList.forEach(rowResult -> {
                rowResult.setErrorMsg(errorMap.get("allFailed"));
                rowResult.setSuccess(Boolean.FALSE);
            });
        }else {
            rowResultList.forEach(rowResult -> {
                String errorInfo = errorMap.get(rowResult.getBizDataSyncDataMappingBo().getDataMapping().getNumber() + "");
                if (StringUtils.isNotEmpty(errorInfo)) {
                    rowResult.setErrorMsg(errorInfo);
                    rowResult.setSuccess(Boolean.FALSE);
                } else {
                    // A missing or empty message means success, and the row's message is reset to
                    // an empty string.
                    rowResult.setErrorMsg("");
                    rowResult.setSuccess(Boolean.TRUE);
                }
            });
        }
    }
}
