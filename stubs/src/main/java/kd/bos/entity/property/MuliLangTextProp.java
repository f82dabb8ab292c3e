/*
 * Stand-in for the host platform's multilingual text property.
 */
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {

    public MuliLangTextProp(String name) {
        super(name);
    }
}
