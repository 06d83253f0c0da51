/*
 * Caches the currently logged-in profile in a process-wide singleton. A content observer on the
 * profile URI reloads it from ProfileInfoDao on a disk IO thread and then calls every registered
 * listener on that same thread. getCurrentProfile reloads synchronously on the caller's thread
 * when the cache is empty or has account id 0. The new-user flag lives only in memory and starts
 * at -1.
 */
package com.syvotia.task.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.syvotia.task.databasetask.data.TaskDataContract;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.dao.ProfileInfoObserver;
import com.syvotia.task.model.entity.ProfileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton holding the current login profile.
 */
@Keep
public class ProfileUtil {

    private static final String TAG = "ProfileUtil";

    private Context mContext;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ProfileUtil instance;

    private ProfileInfo mProfileInfo;
    private ProfileInfoObserver mProfileInfoObserver;

    private List<OnNotifyChanged> onNotifyChangedList;

    private int isNewUser = -1;

    public interface OnNotifyChanged {

        void notifyChanged();

    }

    /**
     * Only the context from the first call is used; later arguments are ignored.
     */
    public static ProfileUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ProfileUtil.class) {
                if (instance == null) {
                    instance = new ProfileUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * An exception anywhere in setup is caught and dropped, and the instance is still created.
     * Fields set before the failing step keep their values; later ones stay null.
     */
    private ProfileUtil(Context context) {
        try {
            // A synchronized list, because listeners may be added or removed on any thread while
            // disk IO threads read the list.
            onNotifyChangedList = Collections.synchronizedList(new ArrayList<>());
            // Holding the application context keeps this process-lived singleton from retaining an
            // Activity.
            this.mContext = context.getApplicationContext();

            mProfileInfoObserver = new ProfileInfoObserver(
                    null,
                    new ProfileInfoObserver.OnContentChanged() {
                        @Override
                        public void onContentChanged() {
                            Log.i(TAG, "onContentChanged: ");

                            AppExecutors.diskIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mProfileInfo = ProfileInfoDao.getCurrentLoginProfileInfo(mContext);
                                    // Iterating over a copy lets a listener add or remove
                                    // listeners during notification without a
                                    // ConcurrentModificationException.
                                    for (OnNotifyChanged changed : new ArrayList<>(onNotifyChangedList)) {
                                        changed.notifyChanged();
                                    }
                                }
                            });
                        }
                    });
            // The first load is synchronous on the constructing thread and happens before the
            // observer is registered.
            mProfileInfo = ProfileInfoDao.getCurrentLoginProfileInfo(context);

            // With notifyForDescendants set to true, changes to any URI under the profile URI also
            // trigger a reload.
            context.getContentResolver().registerContentObserver(TaskDataContract.Profile.CONTENT_URI, true, mProfileInfoObserver);


        } catch (Exception e) {
        }
    }

    public void addOnContentChangedListener(OnNotifyChanged notifyChanged) {
        if (notifyChanged == null) {
            Log.e(TAG, "addOnContentChangedListener notifyChanged == null");
            return;
        }
        onNotifyChangedList.add(notifyChanged);
    }

    /**
     * Reloads in the background with the given context but does not notify listeners, unlike the
     * observer path.
     */
    public void forceRefresh(final Context context) {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mProfileInfo = ProfileInfoDao.getCurrentLoginProfileInfo(context);
            }
        });

    }

    public ProfileInfo getCurrentProfile() {
        // An account id of 0 counts as no profile, so it triggers a blocking reload just like
        // null.
        if (mProfileInfo == null ||
                mProfileInfo.getAccountId() == 0) {
            Log.i(TAG, "getCurrentProfile: mProfileInfo == null");
            mProfileInfo = ProfileInfoDao.getCurrentLoginProfileInfo(mContext);
            Log.i(TAG, " mProfileInfo account id = " + mProfileInfo.getAccountId());
        }
        Log.i(TAG, "getCurrentProfile: mProfileInfo != null");
        return mProfileInfo;
    }

    /**
     * Returns -1 until setNewUser is called; the value is not persisted.
     */
    public int isNewUser() {
        return isNewUser;
    }

    public void removeOnContentChangedListener(OnNotifyChanged notifyChanged) {
        if (notifyChanged == null) {
            Log.e(TAG, "removeOnContentChangedListener notifyChanged == null");
            return;
        }
        onNotifyChangedList.remove(notifyChanged);
    }

    public void setNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    /**
     * After this call, profile changes no longer refresh the cache, and registered listeners stay
     * in the list.
     */
    public void unRegisterContentObserver() {
        if (mProfileInfoObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mProfileInfoObserver);
        }
    }

}
