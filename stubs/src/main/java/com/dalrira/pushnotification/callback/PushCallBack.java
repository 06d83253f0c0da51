// Stand-in for the maker's push library callback (not served by any registry).
package com.dalrira.pushnotification.callback;

import android.content.Intent;

public interface PushCallBack {
    void receiver(Intent intent);
}
