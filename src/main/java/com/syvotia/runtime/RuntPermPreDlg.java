/*
 * Dialog that explains the permissions about to be requested. It lists them through
 * PermissionAdapter, reports a close or confirm click to a PreDlgListener, then dismisses itself.
 * setPermissions must be called before the dialog is first shown, because onCreate builds the rows
 * from that list via PermissionItemBuilder.
 */
package com.syvotia.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请rt 权限的时候弹的dialog
 */
public class RuntPermPreDlg extends Dialog implements View.OnClickListener {

  private static final String TAG = "RuntPerm-Dlg";

  private ConstraintLayout rootLayout;

  private ImageView closeButton;

  private TextView okButton;

  private Context context;

  /**
   * Set only by the (context, themeResId) constructor, which the one-argument constructor also
   * reaches. With the protected constructor it stays null, and onClick then never dismisses.
   */
  private Activity activity;

  private RecyclerView recyclerView;

  private PermissionAdapter adapter;

  private List<String> permissions;

  private PreDlgListener listener;

  public RuntPermPreDlg(@NonNull Context context) {
    this(context, 0);
    initContext();
  }

  public RuntPermPreDlg(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
    initContext();
  }

  protected RuntPermPreDlg(@NonNull Context context, boolean cancelable,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    initContext();
  }

  private void initContext() {
    context = getContext();
  }

  private void initViews() {
    closeButton = findViewById(R.id.runtime_permi_close);
    closeButton.setOnClickListener(this);
    okButton = findViewById(R.id.runtime_pre_ok);
    okButton.setOnClickListener(this);
    recyclerView = findViewById(R.id.runtime_pre_recyclerview);
    // A span count of 1 makes the grid a single-column list.
    recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    ArrayList<PermissionItem> items = PermissionItemBuilder.buildItems(getContext(),
        new ArrayList<>(permissions));
    adapter = new PermissionAdapter();
    adapter.addItems(items);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.runtime_permi_close) {
      Log.i(TAG, "onClick runtime_permi_close");
      if (listener != null) {
        listener.onClose();
      }
    } else if (v.getId() == R.id.runtime_pre_ok) {
      Log.i(TAG, "onClick runtime_pre_ok");
      if (listener != null) {
        listener.onConfirm();
      }
    }
    // The listener runs first. Dismiss is skipped once the activity is destroyed, since dismissing
    // a dialog whose window is gone can throw.
    if (activity != null && !activity.isDestroyed() && isShowing()) {
      dismiss();
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.base_runtime_permission_pre);
    initViews();
    setCanceledOnTouchOutside(true);
    //点击返回键不消失
    setCancelable(false);
  }

  public void setPermissions(List<String> permissions) {
    this.permissions = permissions;
  }

  public void setListener(PreDlgListener listener) {
    this.listener = listener;
  }

  /**
   * Implemented in RuntimePermUtils: onConfirm starts or signals the request, and onClose records
   * the close time used for throttling.
   */
  interface PreDlgListener {

    void onClose();

    void onConfirm();
  }

}
