package com.syvotia.mvvmcomponent;

/**
 * Holds a shared integer constant for code that needs zero by name.
 */
public class DefaultValues {
    /**
     * 0
     */
    public static final int ZERO = 0;
}
