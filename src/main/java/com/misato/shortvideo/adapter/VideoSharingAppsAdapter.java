/*
 * Shows resolved share targets as icon-and-label cells and hands a tap, with its position and
 * ResolveInfo, to the listener given at construction. Icon and label are loaded from the package
 * manager on every bind rather than kept, so scrolling loads them again.
 */
package com.misato.shortvideo.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.R;

import java.util.List;

/**
 * The grid of apps a video can be shared to: each app's icon and label.
 */
public class VideoSharingAppsAdapter extends RecyclerView.Adapter<VideoSharingAppsAdapter.ViewHolder> {

    private Context context;
    private List<ResolveInfo> dataList;
    /**
     * Called without a null check, so the constructor must receive a non-null listener.
     */
    private OnItemClickListener listener;

    public VideoSharingAppsAdapter(Context context, List<ResolveInfo> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, ResolveInfo item, View view);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ResolveInfo item = dataList.get(position);
        // Both loadIcon and loadLabel need the PackageManager, so one reference is fetched and
        // used for both.
        PackageManager pm = context.getPackageManager();
        holder.imgIcon.setImageDrawable(item.loadIcon(pm));
        holder.txtLabel.setText(item.loadLabel(pm));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are both captured in the same bind, so they always describe
                // the same row.
                listener.onItemClick(position, item, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtLabel;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtLabel = itemView.findViewById(R.id.txtLabel);
        }
    }
}
