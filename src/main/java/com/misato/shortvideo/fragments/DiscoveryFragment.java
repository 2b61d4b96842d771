/*
 * Fetches the hashtag list each time the view is created and shows it through an inner adapter
 * that reads this fragment's hashtagList directly. Each server entry becomes a
 * DiscoverDataModelClass with hashtag, thumbnail_url and total_views copied into it. A tap passes
 * that record's fields and its position, all as string extras, to ViralBannerActivity.
 */
package com.misato.shortvideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.misato.shortvideo.R;
import com.misato.shortvideo.activity.ViralBannerActivity;
import com.misato.shortvideo.model.DiscoverDataModelClass;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;
import com.misato.shortvideo.utils.NumberToK;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Search tab: the hashtags of the server, each with a thumbnail and its total views. A tap
 * opens that hashtag's page.
 */
public class DiscoveryFragment extends Fragment {

    private Context mContext;
    /**
     * Keeps no list of its own; it reads hashtagList of the enclosing fragment.
     */
    private HashtagAdapter adapter;
    // hashtags holds the name, thumbnail_url the picture and downloaded the total views
    private ArrayList<DiscoverDataModelClass> hashtagList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        mContext = getActivity();
        RecyclerView rvHashtags = view.findViewById(R.id.rvHashtags);
        rvHashtags.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HashtagAdapter();
        rvHashtags.setAdapter(adapter);
        Get_Hashtags();
        return view;
    }

    /**
     * Appends each entry of "hashtag_data" to hashtagList, then notifies the adapter once after
     * the loop. A missing key throws JSONException, which is only printed, so entries read before
     * it stay in the list but the adapter is not told.
     */
    private void Get_Hashtags() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constants.BASE_URL + "Video_App/tiktok_hastag_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("hashtag_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        DiscoverDataModelClass hashtag = new DiscoverDataModelClass();
                        hashtag.setHashtags(object.getString("hashtag"));
                        hashtag.setThumbnail_url(object.getString("thumbnail_url"));
                        // total_views goes into the downloaded field, which the row here and the
                        // grid adapters parse as a long.
                        hashtag.setDownloaded(object.getString("total_views"));
                        hashtagList.add(hashtag);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("hashtags", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // last_no is always "0" here; no later page is requested.
                params.put("last_no", "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "hashtags");
    }

    /**
     * Every extra is a string, the position too ("" + position turns 3 into "3"), so
     * ViralBannerActivity must read them as strings under these exact keys.
     */
    private void openHashtag(int position) {
        DiscoverDataModelClass hashtag = hashtagList.get(position);
        Intent intent = new Intent(mContext, ViralBannerActivity.class);
        intent.putExtra("hashtag", hashtag.getHashtags());
        intent.putExtra("pos", "" + position);
        intent.putExtra("thamnailurl", hashtag.getThumbnail_url());
        intent.putExtra("totalV", hashtag.getDownloaded());
        startActivity(intent);
    }

    class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder> {

        @NonNull
        @Override
        public HashtagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HashtagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hashtag, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HashtagViewHolder holder, final int position) {
            DiscoverDataModelClass hashtag = hashtagList.get(position);
            // The "#" is added for display only; the extra passed on a tap carries the stored name
            // unchanged.
            holder.txtHashtag.setText("#" + hashtag.getHashtags());
            // total_views must be a decimal integer for parseLong; the label follows the same
            // suffix rule as the feed.
            holder.txtViews.setText(NumberToK.withSuffix(Long.parseLong(hashtag.getDownloaded())));
            Picasso.get().load(hashtag.getThumbnail_url()).into(holder.imgThumb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time index into hashtagList.
                    openHashtag(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return hashtagList.size();
        }

        class HashtagViewHolder extends RecyclerView.ViewHolder {
            ImageView imgThumb;
            TextView txtHashtag, txtViews;

            HashtagViewHolder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.imgThumb);
                txtHashtag = itemView.findViewById(R.id.txtHashtag);
                txtViews = itemView.findViewById(R.id.txtViews);
            }
        }
    }
}
