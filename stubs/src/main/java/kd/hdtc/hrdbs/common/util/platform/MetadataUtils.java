/*
 * Stand-in for the HR base product's metadata utilities, read from the platform's metadata cache.
 */
package kd.hdtc.hrdbs.common.util.platform;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class MetadataUtils {

    public static List<String> getFieldNumberList(String entityName) {
        return new ArrayList<>(getMainEntityType(entityName).getAllFields().keySet());
    }

    public static MainEntityType getMainEntityType(String entityName) {
        return EntityMetadataCache.getDataEntityType(entityName);
    }
}
