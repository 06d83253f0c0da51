package com.syvotia.wifi.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of beans: subclasses name the row layout and bind one bean.
 */
public abstract class SolidRVBaseAdapter<T> extends RecyclerView.Adapter<SolidRVBaseAdapter.SolidCommonViewHolder> {
    protected Context mContext;
    protected List<T> mBeans;

    public SolidRVBaseAdapter(Context context, List<T> beans) {
        mContext = context;
        mBeans = beans;
    }

    public abstract int getItemLayoutID(int viewType);

    protected abstract void onBindDataToView(SolidCommonViewHolder holder, T item, int position);

    protected void onItemClick(int position, T item) {
    }

    public void clearAllItems() {
        mBeans.clear();
    }

    public void addItems(List<T> items) {
        mBeans.addAll(items);
    }

    @NonNull
    @Override
    public SolidCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SolidCommonViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutID(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SolidCommonViewHolder holder, final int position) {
        final T item = mBeans.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, item);
            }
        });
        onBindDataToView(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    public static class SolidCommonViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews = new SparseArray<>();

        public SolidCommonViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public void setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
        }
    }
}
