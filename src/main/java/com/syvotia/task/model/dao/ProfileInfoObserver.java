/*
 * ContentObserver that forwards each change notification to a single OnContentChanged callback,
 * delivered on the given Handler's thread when a Handler is supplied.
 */
package com.syvotia.task.model.dao;

import android.database.ContentObserver;
import android.os.Handler;

import androidx.annotation.Keep;

@Keep
public class ProfileInfoObserver extends ContentObserver {
    private static final String TAG = "ProfileInfoObserver";
    private OnContentChanged mOnContentChanged;


    public ProfileInfoObserver(Handler handler,OnContentChanged onContentChanged) {
        super(handler);
        this.mOnContentChanged = onContentChanged;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mOnContentChanged != null ){
            mOnContentChanged.onContentChanged();
        }
    }

    /**
     * Fired from onChange; the selfChange flag is not passed on.
     */
    public interface OnContentChanged{
        void onContentChanged();
    }
}
