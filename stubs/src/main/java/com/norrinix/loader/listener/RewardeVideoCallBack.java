// Stand-in for com.norrinix.loader.listener.RewardeVideoCallBack (norrinix "Reaper" ad loader, not served): a
// loaded reward video, as the app receives it.
package com.norrinix.loader.listener;

public interface RewardeVideoCallBack {
}
