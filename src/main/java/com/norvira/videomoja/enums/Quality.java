package com.norvira.videomoja.enums;

public enum Quality {

    /**
     * Force first stream
     */
    FIRST,

    /**
     * Force second stream
     */
    SECOND,

    /**
     * Force third stream
     */
    THIRD,

    /**
     * Force forth stream
     */
    FOURTH,

    /**
     * Force the maximum quality
     */
    MAXIMUM,

    /**
     * Force the standard definition quality
     */
    STANDARD_DEFINITION,

    /**
     * Force the medium quality
     */
    MEDIUM,

    /**
     * Force the high quality
     */
    HIGH,

    /**
     * Force the default quality
     */
    DEFAULT,
}
