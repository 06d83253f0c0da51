/*
 * Module task hook: canTrigger tests an object; onTrigger handles it with a Bundle.
 */
package com.syvotia.wrapper.listener;

import android.os.Bundle;

public interface BKTaskListener<T> {

    boolean canTrigger(T object);

    void onTrigger(T object, Bundle bundle);
}
