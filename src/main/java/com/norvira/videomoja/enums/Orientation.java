package com.norvira.videomoja.enums;

public enum Orientation {

    /**
     * Full auto rotate
     */
    AUTO,

    /**
     * Full auto rotate, starting landscape
     */
    AUTO_START_WITH_LANDSCAPE,

    /**
     * Force landscape
     */
    ONLY_LANDSCAPE,

    /**
     * Force portrait
     */
    ONLY_PORTRAIT
}
