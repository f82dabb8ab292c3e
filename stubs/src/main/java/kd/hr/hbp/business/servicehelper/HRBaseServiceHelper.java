/*
 * Stand-in for the host platform's entity service helper: one in-memory store per entity, kept for
 * the life of the JVM. A query gives the stored rows themselves.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> STORE = new ConcurrentHashMap<>(16);

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    /**
     * selectFields is ignored in this stub, so each matching row comes back with all its
     * properties, unlike the platform, whose query loads only the named fields.
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return rows().values().stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .toArray(DynamicObject[]::new);
    }

    public void save(DynamicObject[] dynamicObjects) {
        for (DynamicObject dynamicObject : dynamicObjects) {
            if (dynamicObject.getLong("id") == 0L) {
                dynamicObject.set("id", ID.genLongId());
            }
            rows().put(dynamicObject.getLong("id"), dynamicObject);
        }
    }

    public void deleteByFilter(QFilter[] filters) {
        rows().values().removeIf(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)));
    }

    private Map<Long, DynamicObject> rows() {
        return STORE.computeIfAbsent(entityName, name -> Collections.synchronizedMap(new LinkedHashMap<>(16)));
    }
}
