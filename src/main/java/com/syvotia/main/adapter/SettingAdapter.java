/*
 * Shows settings entries in a RecyclerView, with each row giving a title, subtitle, icon and
 * divider line. Tapping a row opens that entry's activity. The adapter holds the list and a
 * Context, and each ViewHolder keeps the entry it last bound so its click handler can read the
 * target class name.
 */
package com.syvotia.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.main.R;
import com.syvotia.main.bean.SettingBean;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before any settings are set.
     */
    private List<SettingBean> settings = new ArrayList<>();
    private Context context;
    public SettingAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(settings.get(position), position);
    }

    /**
     * Keeps the caller's list object itself and sends no change notification, so the caller has to
     * refresh the adapter after calling this.
     */
    public void setSettings(List<SettingBean> settings) {
        this.settings = settings;
    }


    @NonNull
    @Override
    public SettingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_setting_item, parent, false));
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleView;
        TextView subtitleView;
        ImageView actionButton;
        ImageView iconView;
        View titleLine;
        View itemView;
        SettingBean setting;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.setting_item_title);
            subtitleView = itemView.findViewById(R.id.setting_item_subtitle);
            actionButton = itemView.findViewById(R.id.setting_item_btn);
            iconView = itemView.findViewById(R.id.setting_item_icon);
            titleLine = itemView.findViewById(R.id.setting_item_title_line);
            // The holder listens for clicks on the whole row, so a tap anywhere in it runs
            // onClick.
            itemView.setOnClickListener(this);
        }


        void bind(SettingBean setting, int position){
            this.setting = setting;
            titleView.setText(setting.getLabelName());
            subtitleView.setText(setting.getLabelName());
            iconView.setImageDrawable(setting.getIcon());
            // Hides the divider only on the last row, and the else branch shows it again because
            // rows are recycled. Example: with 4 entries, position 3 gives 3 + 1 == 4, so the line
            // is GONE.
            if (settings != null){
                if (settings.size() == position + 1){
                    titleLine.setVisibility(View.GONE);
                }else {
                    titleLine.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            String action = setting.getAction();
            String className = setting.getClassName();
            launchActivity(context, action, className);
        }

        /**
         * Builds an explicit intent with the VIEW action that targets className inside this app's
         * own package, then starts it from launchContext.
         */
        private void launchActivity(Context launchContext, String action ,String className) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClassName(context.getPackageName(),className);
            launchContext.startActivity(intent);
        }
    }
}
