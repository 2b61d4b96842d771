/*
 * Binds a list of comments to rows that show the author's name, picture and text, and reports row
 * taps to the OnItemClickListener passed to the constructor. The list is held by reference, so its
 * owner changes it and then notifies the adapter.
 */
package com.misato.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.R;
import com.misato.shortvideo.model.Comment_Get_Set;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CustomViewHolder> {

    private ArrayList<Comment_Get_Set> dataList;
    public Context context;
    private OnItemClickListener listener;


    public CommentsAdapter(Context context, ArrayList<Comment_Get_Set> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, which drops the layout root's own parameters, so full width and
        // wrap-content height are set here explicitly.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_layout, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(layoutView);
        return viewHolder;
    }



    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        final Comment_Get_Set item = dataList.get(position);
        // Falls back to last_name when first_name is null or empty; last_name is shown as it is,
        // even if it is also empty.
        if(item.first_name != null && !item.first_name.contentEquals(""))
        {
            holder.username.setText(item.first_name);
        }
        else
        {
            holder.username.setText(item.last_name);
        }

        // Any exception from Picasso or the placeholder lookup is swallowed, so the message below
        // is still bound.
        try
        {
            if(item.profile_pic != null && !item.profile_pic.contentEquals(""))
            {
                Picasso.get().load(item.profile_pic).into(holder.user_pic);
            }
            else
            {
                // no picture: Picasso refuses an empty path, so only the placeholder is shown
                Picasso.get().load((String) null).placeholder(context.getResources().getDrawable(R.drawable.user)).into(holder.user_pic);

            }
        }
        catch(Exception e)
        {

        }
        holder.message.setText(item.comments);

        // Re-registers the row click on every bind, replacing the listener left by the view's
        // previous item, so taps report the current position and comment.
        holder.bind(position, item, listener);
    }

    /**
     * Receives the adapter position, the comment and the tapped view.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, Comment_Get_Set item, View v);
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView username, message;
        ImageView user_pic;

        public CustomViewHolder(View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            user_pic = itemView.findViewById(R.id.user_pic);
            message = itemView.findViewById(R.id.message);
        }

        public void bind(final int postion, final Comment_Get_Set item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });
        }

    }



}
