/*
 * Stand-in for the host platform's entity type: its name and its properties.
 */
package kd.bos.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class MainEntityType implements Serializable {

    private final String name;

    private final DataEntityPropertyCollection properties;

    private final Map<String, IDataEntityProperty> allFields = new LinkedHashMap<>(16);

    public MainEntityType(String name, DataEntityPropertyCollection properties) {
        this.name = name;
        this.properties = properties;
        properties.forEach(property -> allFields.put(property.getName(), property));
    }

    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    public Map<String, IDataEntityProperty> getAllFields() {
        return allFields;
    }
}
