/*
 * Binds full-screen video cards for the home feed, each showing the author, sound label, hashtag
 * text, like state and counts, and swaps a native ad into the card at fixed intervals when one has
 * loaded. onBindViewHolder picks ad or card per position, then fills the card's views.
 * CustomViewHolder.bind routes taps on the card and its controls to one OnItemClickListener, and
 * withSuffix shortens the counts. The last bound holder is kept in a static field shared by all
 * adapter instances.
 */
package com.misato.shortvideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.AdsWithoutAdmobNative.CommonAds;
import com.misato.shortvideo.R;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.CustomViewHolder>  {

    private ArrayList<VideoData> dataList;
    public Context context;
    private OnItemClickListener listener;
    /**
     * Overwritten on every bind, so it points at the holder bound most recently, which is not
     * always the one on screen; being static, it outlives this adapter.
     */
    public static CustomViewHolder viewHolder;


    public HomeAdapter(Context context, ArrayList<VideoData> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        // Both dimensions are MATCH_PARENT, so each card fills the list, one video per screen;
        // they are set explicitly because inflating with no parent drops the layout's own.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        layoutView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(layoutView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        viewHolder = holder;
        final VideoData item = dataList.get(position);

        // Holders are never recycled, so an ad view or animation started in one is never reused
        // for another item's card.
        holder.setIsRecyclable(false);
        Log.e("pos",""+holder.getPosition());

        // Ad slots fall on positions that are positive multiples of Constants.adNumberCount; were
        // it 5, positions 5, 10 and 15 would qualify, while 0 never does.
        if (position >= 1 && position % Constants.adNumberCount == 0) {

            // With a native ad ready, the card is hidden, the shared player in MainFragment is
            // paused, the ad is shown in this holder's container and the next one is requested.
            // The item's video data is not bound at all.
            if (AllAdsKeyPlace.FullNativeAddLoaded  == 1) {
                holder.rlAd.setVisibility(View.VISIBLE);
                holder.mainCard.setVisibility(View.GONE);
                MainFragment.privious_player.setPlayWhenReady(false);
                CommonAds.ShowverticalNative(context, holder.native_ad_container);
                CommonAds.verticalNative(context);
            }
            else
            {
                // With no ad ready, the slot falls back to a normal card, bound exactly like the
                // non-ad branch below.
                holder.rlAd.setVisibility(View.GONE);
                holder.mainCard.setVisibility(View.VISIBLE);

                try {

                    // bind runs first inside the try, so taps are wired even if a later step
                    // throws.
                    holder.bind(position, item, listener);
                    holder.username.setText(item.first_name);



                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                    holder.imgMusic.startAnimation(animation);


                    // A literal "null" string counts as no sound, the same as null or empty.
                    if (item.sound_name != null && !item.sound_name.equals("") && !item.sound_name.equals("null"))
                    {


                        // music_original is dereferenced here, so a null value throws and the
                        // outer catch skips the rest of the card; an original sound is shown as
                        // "original sound-" followed by the name.
                        if(item.music_original.equalsIgnoreCase("true"))
                        {

                            holder.sound_name.setText("original sound-"+item.sound_name);
                        }
                        else
                        {
                            holder.sound_name.setText(item.sound_name);
                        }

                    } else {
                        holder.sound_name.setText("original sound");
                    }
                      // A TextView set to marquee scrolls only while selected, so this lets a long
                      // sound name scroll.
                      holder.sound_name.setSelected(true);


                    try {

                        StringBuilder sb = new StringBuilder();
                        // hashtags is read as a JSON array of objects, and each object's name and
                        // title are joined with nothing between: [{"name":"#","title":"dance"}]
                        // gives "#dance". If it does not parse, the raw string is shown instead.
                        JSONArray hashtagArray = new JSONArray(item.hashtags);
                        for (int i = 0; i < hashtagArray.length(); i++) {
                            JSONObject jsonObject = hashtagArray.getJSONObject(i);
                            sb.append(jsonObject.getString("name"));
                            sb.append(jsonObject.getString("title"));
                        }
                        holder.desc_txt.setText(sb.toString());

                    } catch (Exception e) {
                        holder.desc_txt.setText(item.hashtags);
                        e.printStackTrace();
                    }

                    // An empty profile_pic becomes a null path, for which Picasso loads nothing
                    // and shows only the placeholder; both images are resized to 100 by 100.
                    Picasso.get().load(TextUtils.isEmpty(item.profile_pic) ? null : item.profile_pic).placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder)).resize(100, 100).into(holder.user_pic);
                    Picasso.get().load(R.drawable.ic_round_music).resize(100, 100).into(holder.sound_image);

                    // Only a case-insensitive "true" shows the filled heart; null or any other
                    // value shows the outline.
                    if(item.liked != null && item.liked.equalsIgnoreCase("true")) {
                        holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
                    }
                    else {
                        holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));

                    }
                    // Counts arrive as strings and must parse as longs; a bad one throws, and the
                    // outer catch leaves it and any later counts unset on the card. The views
                    // count is shown in txtShare.
                    holder.like_txt.setText("" + withSuffix(Long.parseLong(item.like_count)));
                    holder.comment_txt.setText(""+withSuffix(Long.parseLong(item.video_comment_count)));
                    holder.txtShare.setText(""+withSuffix(Long.parseLong(item.views)));


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }



        } else {

            // Every non-ad position, including 0, is bound as a normal card.
            holder.rlAd.setVisibility(View.GONE);
            holder.mainCard.setVisibility(View.VISIBLE);

            try {

                holder.bind(position, item, listener);
                holder.username.setText(item.first_name);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                holder.imgMusic.startAnimation(animation);

                if (item.sound_name != null && !item.sound_name.equals("") && !item.sound_name.equals("null"))
                {


                    if(item.music_original.equalsIgnoreCase("true"))
                    {

                        holder.sound_name.setText("original sound-"+item.sound_name);
                    }
                    else
                    {
                        holder.sound_name.setText(item.sound_name);
                    }

                } else {
                    holder.sound_name.setText("original sound");
                }
                holder.sound_name.setSelected(true);

                try {

                    StringBuilder sb = new StringBuilder();
                    JSONArray hashtagArray = new JSONArray(item.hashtags);
                    for (int i = 0; i < hashtagArray.length(); i++) {
                        JSONObject jsonObject = hashtagArray.getJSONObject(i);
                        sb.append(jsonObject.getString("name"));
                        sb.append(jsonObject.getString("title"));
                    }
                    holder.desc_txt.setText(sb.toString());

                } catch (Exception e) {
                    holder.desc_txt.setText(item.hashtags);
                    e.printStackTrace();
                }
                Picasso.get().load(TextUtils.isEmpty(item.profile_pic) ? null : item.profile_pic).placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder)).resize(100, 100).into(holder.user_pic);

                Picasso.get().load(R.drawable.ic_round_music).resize(100, 100).into(holder.sound_image);

                if(item.liked != null && item.liked.equalsIgnoreCase("true")) {
                    holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
                }
                else {
                    holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));
                }

                holder.like_txt.setText("" + withSuffix(Long.parseLong(item.like_count)));
                holder.comment_txt.setText(""+withSuffix(Long.parseLong(item.video_comment_count)));
                holder.txtShare.setText(""+withSuffix(Long.parseLong(item.views)));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }



    /**
     * Receives the bound position, the item and the tapped view; the view is what tells apart the
     * six targets wired in bind.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, VideoData item, View v);
    }


    /**
     * A static nested class, so holders carry no reference to the adapter; mainCard and rlAd are
     * the two alternatives onBindViewHolder switches between.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView username,sound_name,like_txt,desc_txt,comment_txt,txtShare;
        ImageView user_pic, comment_image,like_image,sound_image,imgMusic;
        public CardView  mainCard;
        LinearLayout like_layout,comment_layout,shared_layout;
        public NativeAdLayout native_ad_container;
        public RelativeLayout rlAd;
        public CustomViewHolder(View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            user_pic = itemView.findViewById(R.id.user_pic);
            sound_name = itemView.findViewById(R.id.sound_name);
            sound_image =  itemView.findViewById(R.id.sound_image);
            imgMusic =  itemView.findViewById(R.id.imgMusic);

            mainCard =  itemView.findViewById(R.id.mainCard);
            rlAd = itemView.findViewById(R.id.rlAd);
            native_ad_container = itemView.findViewById(R.id.native_ad_container);

            like_layout = itemView.findViewById(R.id.like_layout);
            like_image =  itemView.findViewById(R.id.like_image);
            like_txt = itemView.findViewById(R.id.like_txt);
            desc_txt = itemView.findViewById(R.id.desc_txt);

            comment_layout = itemView.findViewById(R.id.comment_layout);
            comment_image =  itemView.findViewById(R.id.comment_image);
            comment_txt = itemView.findViewById(R.id.comment_txt);
            txtShare = itemView.findViewById(R.id.txtShare);
            shared_layout = itemView.findViewById(R.id.shared_layout);
        }

        /**
         * Sets listeners on the card itself, the avatar, the name, and the like, comment and share
         * groups. All six pass the same position and item captured at bind time, so only the view
         * argument differs.
         */
        public void bind(final int postion, final VideoData item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });

            user_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });
            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });


            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });

            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);
                }
            });
            shared_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, v);

                }
            });

        }


    }


    /**
     * Formats a count with a metric suffix, one decimal and a space: 999 stays "999", 1500 gives
     * exp 1 and "1.5 k", and 2,500,000 gives exp 2 and "2.5 M". exp is log(count)/log(1000)
     * truncated, the whole number of powers of a thousand in count.
     */
    public static String withSuffix(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        // exp is at least 1 here because count is at least 1000, so exp-1 indexes the suffix
        // string from 0; String.format uses the default locale, so the decimal mark may be a
        // comma.
        return String.format("%.1f %c",  count / Math.pow(1000, exp), "kMGTPE".charAt(exp-1));

    }


}
