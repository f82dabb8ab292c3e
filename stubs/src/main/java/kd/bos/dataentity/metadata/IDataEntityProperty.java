/*
 * Stand-in for the host platform's entity property.
 */
package kd.bos.dataentity.metadata;

import java.io.Serializable;

public interface IDataEntityProperty extends Serializable {

    String getName();
}
