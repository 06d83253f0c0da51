package com.syvotia.ui;

import com.dalrira.updatecheck.component.UpdateCheckActivity;

import host.Device;

/**
 * After consent the update dialog opens by itself over the main screen (the update server stand-in offers a newer
 * version). It opens from a worker thread, so it may come late: tests that go on to other screens wait for it and
 * close it.
 */
public final class UpdatePopup {
    private UpdatePopup() {
    }

    /** Waits a while for the dialog; true if it is on top. */
    public static boolean shows() {
        for (int i = 0; i < 300 && !(Device.top() instanceof UpdateCheckActivity); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Device.settle();
        }
        return Device.top() instanceof UpdateCheckActivity;
    }

    public static void dismissWhenShown() {
        if (shows()) {
            Device.Screen.tap("Cancel");
        }
    }
}
