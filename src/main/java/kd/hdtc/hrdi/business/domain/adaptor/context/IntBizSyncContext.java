/*
 * Holds per-thread state for one sync batch: the row results, an index of them by business object
 * id, and the field codes of the batch's entity. init must run before get on the same thread, and
 * get returns null on a thread where init has not run or remove has cleared it. remove should
 * follow each batch so that state does not carry over to the next use of the thread.
 */
package kd.hdtc.hrdi.business.domain.adaptor.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;

/**
 * 集成同步上下文，每个线程一份：本批次的集成行结果
 */
public class IntBizSyncContext {

    /**
     * A ThreadLocal keeps each thread's batch separate, and a value stays attached to its thread
     * until remove is called.
     */
    private static final ThreadLocal<IntBizSyncContext> CONTEXT = new ThreadLocal<>();

    private final List<IntRowResult> intRowResultList;

    /** 业务对象id与集成行结果，人员行的业务对象id即人员id */
    private final Map<Long, IntRowResult> rowMap = new HashMap<>(16);

    /** 本批次同步的字段编码 */
    private final List<String> fieldNumberList = new ArrayList<>(10);

    private IntBizSyncContext(List<IntRowResult> intRowResultList) {
        this.intRowResultList = intRowResultList;
        // Keyed by each row object's "id"; if two rows share an id, rowMap keeps only the later
        // one while intRowResultList still keeps both.
        intRowResultList.forEach(rowResult -> rowMap.put(rowResult.getBizDataSyncDataMappingBo().getBizDynamicObject().getLong("id"), rowResult));
        if (!intRowResultList.isEmpty()) {
            // Only the first row's entity type is read, so every field code comes from that
            // entity; an empty list leaves fieldNumberList empty.
            String entityNumber = intRowResultList.get(0).getBizDataSyncDataMappingBo().getBizDynamicObject().getDataEntityType().getName();
            fieldNumberList.addAll(MetadataUtils.getFieldNumberList(entityNumber));
        }
    }

    public static void init(List<IntRowResult> intRowResultList) {
        // Replaces any context already set on this thread.
        CONTEXT.set(new IntBizSyncContext(intRowResultList));
    }

    public static IntBizSyncContext get() {
        return CONTEXT.get();
    }

    public static void remove() {
        CONTEXT.remove();
    }

    public List<IntRowResult> getIntRowResultList() {
        return intRowResultList;
    }

    public Map<Long, IntRowResult> getRowMap() {
        return rowMap;
    }

    public List<String> getFieldNumberList() {
        return fieldNumberList;
    }
}
