/*
 * NEW has ordinal 0 and CHANGE has ordinal 1.
 */
package kd.hdtc.hrdi.common.adaptor.enums;

/**
 * 集成场景：新增在前，变更在后
 */
public enum IntSceneEnum {
    NEW,
    CHANGE
}
