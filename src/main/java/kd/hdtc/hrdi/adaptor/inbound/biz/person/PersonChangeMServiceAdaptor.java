/*
 * Handles a change batch by sending every row through three change-scene adaptors, which are
 * created by class name. It merges their per-key error texts into one map, then runs
 * PersonEmporgrelAllMServiceAdaptor over the same rows with that map. toPersonParam builds the
 * person sections without a baseinfo section.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 变更入库场景适配
 */
public class PersonChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {
    private static final Log LOG =LogFactory.getLog(PersonChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        // 为每条数据分配各变更场景的处理器
        Map<String, Set<DynamicObject>> classPathDysMap = doChangeSceneAdapt();
        Map<String, String> errorMap = Maps.newHashMap();
        // Each scene class is instantiated by name through TypesContainer and given its set of
        // rows as an array.
        classPathDysMap.forEach((classPath, dySet) ->{
            IBizSyncSceneAdaptor bizSyncSceneAdaptor =
                (IBizSyncSceneAdaptor) TypesContainer.createInstance(classPath);
            Map<String, String> errorInfoMap = bizSyncSceneAdaptor.sync(dySet.toArray(new DynamicObject[0]));
            // 合并各场景返回的错误信息
            errorInfoMap.forEach((key, value) -> {
                String currentValue = errorMap.getOrDefault(key, "");
                errorMap.put(key, currentValue + value);
            });
        });
        // 最后处理人员的任职组织信息
        new PersonEmporgrelAllMServiceAdaptor(dys, errorMap).doSync();
        return errorMap;
    }


    /**
     * 将每条数据分配到各变更处理场景
     * @return 场景-处理人员集合
     */
    private Map<String, Set<DynamicObject>> doChangeSceneAdapt(){
        // Always ends with exactly three entries, empentrels, person info and emp-orgrels, each
        // holding every row. Rows that are equal under equals collapse in the HashSet.
        Map<String, Set<DynamicObject>> classPathDysMap = Maps.newHashMapWithExpectedSize(2);
        Stream.of(dys).forEach(dy ->{
            String empentrelsClassPath = PersonEmpentrelsChangeMServiceAdaptor.class.getName();
            Set<DynamicObject> empentrelsDys = classPathDysMap.getOrDefault(empentrelsClassPath, new HashSet<>());
            empentrelsDys.add(dy);
            classPathDysMap.put(empentrelsClassPath, empentrelsDys);

            String personInfoClassPath = PersonPersonInfoChangeMServiceAdaptor.class.getName();
            Set<DynamicObject> personInfoDys = classPathDysMap.getOrDefault(personInfoClassPath, new HashSet<>());
            personInfoDys.add(dy);
            classPathDysMap.put(personInfoClassPath, personInfoDys);

            String empOrgrelsClassPath = PersonEmpOrgrelsChangeMServiceAdaptor.class.getName();
            Set<DynamicObject> empOrgrelsDys = classPathDysMap.getOrDefault(empOrgrelsClassPath, new HashSet<>());
            empOrgrelsDys.add(dy);
            classPathDysMap.put(empOrgrelsClassPath, empOrgrelsDys);
        });
        return classPathDysMap;
    }

    /**
     * Unlike the create adaptor, no baseinfo or empposorgrels section is built.
     */
    @Override
    protected Map<String,Object> toPersonParam(DynamicObject person,
        Map<String,List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // 处理人员基本信息，包含非特殊信息
        Map<String,Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        // 非时序性信息
        param.put("pernontsprop", getPerNontspropMap(person, entityNumberAndEntityFieldListMap));
        // 联系信息
        param.put("percontact", getPerContactMap(person, entityNumberAndEntityFieldListMap));
        // 户口信息
        param.put("perregion", getPerRegionMap(person, entityNumberAndEntityFieldListMap));
        // 时序性信息
        param.put("pertsprop", getPerTspropMap(person, entityNumberAndEntityFieldListMap));

        return param;
    }
}
