/*
 * Stand-in for the host platform's base data property: a reference to a row of another entity.
 */
package kd.bos.entity.property;

public class BasedataProp extends FieldProp {

    public BasedataProp(String name) {
        super(name);
    }
}
