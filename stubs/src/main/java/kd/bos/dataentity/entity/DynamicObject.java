/*
 * Stand-in for the host platform's DynamicObject: a row of an entity type, holding its values by
 * property name. Text fields start empty and each entry starts with one empty row object.
 */
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.TextProp;

public class DynamicObject implements Serializable {

    private final MainEntityType dataEntityType;

    private final Map<String, Object> values = new HashMap<>(16);

    public DynamicObject(MainEntityType dataEntityType) {
        this.dataEntityType = dataEntityType;
        values.put("id", 0L);
        for (IDataEntityProperty property : dataEntityType.getProperties()) {
            if (property instanceof TextProp) {
                values.put(property.getName(), "");
            } else if (property instanceof EntryProp) {
                values.put(property.getName(), new DynamicObject(((EntryProp) property).getEntryType()));
            }
        }
    }

    public MainEntityType getDataEntityType() {
        return dataEntityType;
    }

    /**
     * A name with dots that is no property of its own is followed through the referenced objects,
     * e.g. "credentialstype.id"; an empty reference on the way gives null.
     */
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0 && !hasProperty(name)) {
            DynamicObject ref = getDynamicObject(name.substring(0, dot));
            return ref == null ? null : ref.get(name.substring(dot + 1));
        }
        checkProperty(name);
        return values.get(name);
    }

    public void set(String name, Object value) {
        checkProperty(name);
        values.put(name, value);
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public int getInt(String name) {
        Object value = get(name);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    private boolean hasProperty(String name) {
        return "id".equals(name) || dataEntityType.getAllFields().containsKey(name);
    }

    private void checkProperty(String name) {
        if (!hasProperty(name)) {
            throw new IllegalArgumentException(dataEntityType.getName() + " has no property " + name);
        }
    }
}
