// Stand-in for com.norrinix.loader.listener.NativeAdRenderListener (norrinix "Reaper" ad loader, not served): a type only.
package com.norrinix.loader.listener;

public interface NativeAdRenderListener {
}
