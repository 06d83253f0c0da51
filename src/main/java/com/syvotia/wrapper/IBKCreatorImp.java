/*
 * Wraps one module in a creator that builds its fragments and launch intent. A Builder gathers the
 * module id, router paths and the main, task and activity classes, and build() hands them to the
 * creator. init() runs once per instance: it looks up the module loaded by BKManagerSdk with the
 * same id and passes it that module's config data parsed as JSON. create() returns a callback
 * whose fragment getters call a public constructor taking this IBKCreatorImp, so each target class
 * must declare one.
 */
package com.syvotia.wrapper;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvotia.common.IModuleInit;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.wrapper.listener.IBKCallback;
import com.syvotia.wrapper.listener.IBKCreator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Constructor;

@Keep
public class IBKCreatorImp implements IBKCreator {

    private Context mContext;
    private Builder mBuilder;
    private boolean mInit;

    private IBKCreatorImp() {
    }

    private IBKCreatorImp(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public void init(Context context) {
        // mInit is set at the end even when no module matches the id, so later calls never retry
        // the lookup or call onInit again.
        if (!mInit) {
            mContext = context.getApplicationContext();
            // This is null when BKManagerSdk.init has not run or no loaded module has this id;
            // onInit is then skipped.
            IModuleInit moduleInit = BKManagerSdk.getModuleById(mBuilder.moduleId);
            if (moduleInit != null) {
                String data = AppModuleManager.getModuleConfigData(mContext, mBuilder.moduleId);
                JsonElement jsonElement = null;
                // With no stored config data, the module's onInit receives a null JsonElement
                // instead of a parsed tree.
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    jsonElement = gson.fromJson(data, JsonElement.class);
                }
                // The module receives the context passed in, not the application context kept in
                // mContext.
                moduleInit.onInit(context, jsonElement);
            }
            mInit = true;
        }
    }

    @Override
    public IBKCallback create() {
        return new IBKCallback() {
            @Override
            public long getUsedTime() {
                // This reads BKManagerSdk's shared map, so it returns whatever setUsedTimes last
                // stored for this module id.
                return BKManagerSdk.getUsedTime(mBuilder.moduleId);
            }

            @Override
            @NonNull
            public Fragment getFragment() {
                try {
                    // The target class needs a public constructor with exactly one IBKCreatorImp
                    // parameter, such as BKWrapperFragment(IBKCreatorImp). If the class is unset
                    // or the constructor is missing or throws, the error is printed and null is
                    // returned.
                    Constructor constructor = mBuilder.targetMainClass.getConstructor(IBKCreatorImp.class);
                    return (Fragment) constructor.newInstance(IBKCreatorImp.this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return null;
            }

            @Override
            public Fragment getTaskFragment() {
                try {
                    Constructor constructor = mBuilder.targetTaskClass.getConstructor(IBKCreatorImp.class);
                    return (Fragment) constructor.newInstance(IBKCreatorImp.this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return null;
            }

            @Override
            public Intent getActivity(Context context) {
                // setPackage keeps the intent inside the caller's own app.
                Intent intent = new Intent(context, mBuilder.targetActivityClass);
                intent.setPackage(context.getPackageName());
                return intent;
            }


        };
    }

    public int getModuleId() {
        return mBuilder.moduleId;
    }

    public String getModulePath() {
        return mBuilder.modulePath;
    }

    public String getTaskPath() {
        return mBuilder.moduleTaskPath;
    }

    /**
     * Only the module id is required; any field that is not set stays null.
     */
    @Keep
    public static class Builder {

        private int moduleId;
        private String moduleName;
        private String modulePath;
        private String moduleTaskPath;
        private Class targetMainClass;
        private Class targetTaskClass;
        private Class targetActivityClass;

        public Builder(int moduleId) {
            this.moduleId = moduleId;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setModulePath(String path) {
            this.modulePath = path;
            return this;
        }

        public Builder setTaskPath(String moduleTaskPath) {
            this.moduleTaskPath = moduleTaskPath;
            return this;
        }

        public Builder setActivityTargetClass(Class clazz) {
            this.targetActivityClass = clazz;
            return this;
        }

        public Builder setTargetClass(Class clazz) {
            this.targetMainClass = clazz;
            return this;
        }

        public Builder setTargetTaskClass(Class clazz) {
            this.targetTaskClass = clazz;
            return this;
        }

        public IBKCreatorImp build() {
            return new IBKCreatorImp(this);
        }

    }

}
