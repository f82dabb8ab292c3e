/*
 * Stand-in for the host platform's metadata cache. Entity types are read from metadata.properties,
 * one line an entity: entity=field,field:type,... where type is text, mtext, entry or the name of
 * the referenced entity, and a field without a type holds a plain value.
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.TextProp;

public class EntityMetadataCache {

    private static final Properties METADATA = new Properties();

    private static final Map<String, MainEntityType> TYPES = new HashMap<>(16);

    static {
        try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/metadata.properties")) {
            METADATA.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read metadata.properties", e);
        }
    }

    public static synchronized MainEntityType getDataEntityType(String name) {
        MainEntityType type = TYPES.get(name);
        if (type != null) {
            return type;
        }
        String fields = METADATA.getProperty(name);
        if (fields == null) {
            throw new IllegalArgumentException("unknown entity " + name);
        }
        DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
        for (String field : fields.split(",")) {
            if (field.trim().isEmpty()) {
                continue;
            }
            String[] nameAndType = field.trim().split(":");
            String fieldName = nameAndType[0];
            String fieldType = nameAndType.length > 1 ? nameAndType[1] : "";
            if ("text".equals(fieldType)) {
                properties.add(new TextProp(fieldName));
            } else if ("mtext".equals(fieldType)) {
                properties.add(new MuliLangTextProp(fieldName));
            } else if ("entry".equals(fieldType)) {
                // An entry's row type is read here as its own line of metadata.properties, keyed
                // by the entry's field name, whereas on the platform an entry type is part of its
                // main entity's metadata.
                properties.add(new EntryProp(fieldName, getDataEntityType(fieldName)));
            } else if (fieldType.isEmpty()) {
                properties.add(new FieldProp(fieldName));
            } else {
                properties.add(new BasedataProp(fieldName));
            }
        }
        type = new MainEntityType(name, properties);
        TYPES.put(name, type);
        return type;
    }
}
