package com.syvotia.base.bridge;

/**
 * 模块框架和 Module 之间的 UI 交互桥接
 */
public class UiBridge {
    // 类型：普通弹框、警告弹框
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALERT = 1;
    public static final int TYPE_DEFAULT = TYPE_NORMAL;

    /**
     * Only one callback is held; each registration replaces the previous one.
     */
    public interface UiCallback extends BridgeListener {
        void onUiCall(int type, String title, Runnable sureRunnable, int tipImgRes, String okBtnStr);
    }

    private UiCallback callback;

    private static final class InstanceHolder {
        private static final UiBridge instance = new UiBridge();
    }

    public static UiBridge getInstance() {
        return InstanceHolder.instance;
    }

    public void registerCallback(UiCallback callback) {
        this.callback = callback;
    }

    /**
     * 转发给已注册的回调，未注册时不做处理
     *
     * @param type 弹框类型
     * @param title 标题
     * @param sureRunnable 确认后执行的操作
     * @param tipImgRes 图标资源
     * @param okBtnStr 确认按钮文案
     */
    public void setUiCallback(int type, String title, Runnable sureRunnable, int tipImgRes, String okBtnStr) {
        // Runs on the caller's thread. With no callback registered, the arguments, including
        // sureRunnable, are simply dropped.
        if (callback != null) {
            callback.onUiCall(type, title, sureRunnable, tipImgRes, okBtnStr);
        }
    }
}
