/*
 * Binds a list of any record type into item_video_grid cells; subclasses only say where the
 * thumbnail URL and the view count live. Each bind loads the thumbnail through Picasso, turns the
 * count into a suffixed label, and installs a click handler that reports the row's current
 * position to the listener given by setItemClickListener.
 */
package com.misato.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.R;
import com.misato.shortvideo.callBacks.ItemClickListener;
import com.misato.shortvideo.utils.NumberToK;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A grid of videos, each shown as its thumbnail and its views; a tap goes to the item click
 * listener with the position.
 */
public abstract class VideoGridAdapter<T> extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied: a caller that changes this list must call a notify method
     * itself.
     */
    private ArrayList<T> videoList;
    /**
     * May stay null; taps are then ignored.
     */
    private ItemClickListener itemClickListener;

    public VideoGridAdapter(Context context, ArrayList<T> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    protected abstract String thumbnailUrl(T video);

    protected abstract String views(T video);

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        T video = videoList.get(position);
        Picasso.get().load(thumbnailUrl(video)).into(holder.imgThumb);
        // views(video) must be a decimal integer string, because Long.parseLong throws on anything
        // else; "1234" passes and is shown with the thousands suffix.
        holder.txtViews.setText(NumberToK.withSuffix(Long.parseLong(views(video))));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than taken from the bind-time
                    // position, so a row that moved since binding reports where it is now; during
                    // an adapter update it is RecyclerView.NO_POSITION (-1).
                    itemClickListener.ItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Finds the two child views once per inflated cell, so later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView txtViews;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtViews = itemView.findViewById(R.id.txtViews);
        }
    }
}
