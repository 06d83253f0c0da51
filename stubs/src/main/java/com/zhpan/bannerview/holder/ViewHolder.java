// Stand-in for zhpan's bannerview page holder ViewHolder (not served by any registry): getLayoutId() = the page
// layout, onBind(view, data, position, size) binds a page.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View view, T data, int position, int size);
}
