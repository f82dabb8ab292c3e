/*
 * Stand-in for the host platform's query filter: one property compared with "=" or "in".
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Whether the row meets this filter; the in-memory store of the stand-ins uses it.
     */
    public boolean test(DynamicObject row) {
        Object rowValue = row.get(property);
        if ("in".equals(cp)) {
            return ((Collection<?>) value).contains(rowValue);
        }
        return Objects.equals(rowValue, value);
    }
}
