package com.syvotia.base.bridge;

/**
 * Base 和 Module 之间桥接回调的标记接口，
 * 通过 BridgeRegistry 注册。
 */
public interface BridgeListener {
}
