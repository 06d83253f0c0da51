// Stand-in for com.norrinix.wrapper.AdRequestListener (norrinix "Reaper" ad loader, not served).
package com.norrinix.wrapper;

public interface AdRequestListener {
    void onResponse(AdResponse response);
}
