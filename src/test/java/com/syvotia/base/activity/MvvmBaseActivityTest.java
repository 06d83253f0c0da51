package com.syvotia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.kingja.loadsir.core.LoadSir;
import com.syvotia.base.R;
import com.syvotia.base.loadsir.ErrorCallback;
import com.syvotia.base.loadsir.LoadingCallback;
import com.syvotia.base.viewmodel.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MvvmBaseActivityTest {

    /** A page whose binding layout is base_bk_wrapper_fragment, bound by a test mapper. */
    public static class PageActivity extends MvvmBaseActivity {
        int retries;

        @Override protected int getLayoutId() { return R.layout.base_bk_wrapper_fragment; }
        @Override protected int getBindingVariable() { return 0; }
        @Override protected BaseViewModel getViewModel() { return null; }
        @Override protected void onRetryBtnClick() { retries++; }
    }

    static class PageBinding extends ViewDataBinding {
        final FrameLayout frame;
        int executed;
        long dirty = 1;

        PageBinding(DataBindingComponent component, View root) {
            super(component, root, 0);
            SparseIntArray ids = new SparseIntArray();
            ids.put(R.id.scene_wrapper_fragment, 0);
            frame = (FrameLayout) mapBindings(component, root, 1, null, ids)[0];
            setRootTag(root);
        }

        @Override protected void executeBindings() { executed++; dirty = 0; }
        @Override public void invalidateAll() { dirty = 1; requestRebind(); }
        @Override public boolean hasPendingBindings() { return dirty != 0; }
        @Override public boolean setVariable(int id, Object value) { return false; }
        @Override protected boolean onFieldChange(int id, Object object, int fieldId) { return false; }
    }

    static class PageMapper extends DataBinderMapper {
        @Override public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
            return layoutId == R.layout.base_bk_wrapper_fragment ? new PageBinding(c, view) : null;
        }
        @Override public ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) { return null; }
        @Override public int getLayoutId(String tag) { return 0; }
        @Override public String convertBrIdToString(int id) { return null; }
    }

    @Test
    public void bindsLayoutAndSwitchesLoadSirPages() throws Exception {
        // The app's own mappers hold no test layout: add one beside them, as a generated mapper is added.
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(new PageMapper());
        // As MainModuleInit registers the pages, loading first.
        LoadSir.beginBuilder().addCallback(new ErrorCallback()).addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class).commit();

        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        PageActivity activity = controller.setup().get();

        PageBinding binding = (PageBinding) activity.viewDataBinding;
        assertSame(activity.findViewById(R.id.scene_wrapper_fragment), binding.frame);
        assertSame(binding, binding.frame.getTag());
        assertEquals(1, binding.executed);
        binding.invalidateAll();
        ShadowLooper.idleMainLooper();
        assertEquals(2, binding.executed);

        activity.setLoadSir(binding.frame);
        ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.base_loading_txt), ((TextView) pages.getChildAt(0)).getText());
        activity.showContent();
        assertSame(binding.frame, pages.getChildAt(0));
        activity.showLoading();
        TextView loading = (TextView) pages.getChildAt(0);
        assertEquals(activity.getString(R.string.base_loading_txt), loading.getText());
        loading.performClick();
        assertEquals(1, activity.retries);
    }
}
