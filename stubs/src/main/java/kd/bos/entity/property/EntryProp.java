/*
 * Stand-in for the host platform's entry property; its value is one row object of the entry type.
 */
package kd.bos.entity.property;

import kd.bos.entity.MainEntityType;

public class EntryProp extends FieldProp {

    private final MainEntityType entryType;

    public EntryProp(String name, MainEntityType entryType) {
        super(name);
        this.entryType = entryType;
    }

    public MainEntityType getEntryType() {
        return entryType;
    }
}
