/*
 * Holds a shared integer constant, DEFAULT_VALUE, set to zero.
 */
package com.syvotia.main;

/**
 * Deseription:常用量
 */
public class MainConstants {
    public static final int DEFAULT_VALUE = 0;
}
