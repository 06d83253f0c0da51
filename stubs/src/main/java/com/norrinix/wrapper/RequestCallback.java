// Stand-in for com.norrinix.wrapper.RequestCallback (norrinix "Reaper" ad loader, not served): a type only.
package com.norrinix.wrapper;

public interface RequestCallback {
}
