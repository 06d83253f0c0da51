/*
 * Shows PermissionItem rows in a RecyclerView, inflating one base_permission_item per entry and
 * filling its icon, title and description. addItems only appends to the list. RuntPermPreDlg calls
 * it before setAdapter, so the first layout already sees every row.
 */
package com.syvotia.runtime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.base.R;

import java.util.ArrayList;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {

    ArrayList<PermissionItem> items = new ArrayList<>();

    public void addItems(ArrayList<PermissionItem> items) {
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionAdapter.ViewHolder holder, int position) {
        // icon and title are resource ids that setImageResource and setText(int) resolve, while
        // desc is shown as literal text.
        holder.icon.setImageResource(items.get(position).icon);
        holder.title.setText(items.get(position).title);
        holder.desc.setText(items.get(position).desc);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
        }

        public ImageView icon;
        public TextView title;
        public TextView desc;
    }

    @NonNull
    @Override
    public PermissionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_permission_item, parent, false);
        return new PermissionAdapter.ViewHolder(view);
    }
}
