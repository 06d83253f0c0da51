// Stand-in for zhpan's bannerview page holder (not served by any registry), named as its callers
// write it: a() = the page layout, a(view, data, position, size) binds a page.
package com.zhpan.bannerview.c;

import android.view.View;

public interface b_2<T> {
    int a();

    void a(View view, T data, int position, int size);
}
