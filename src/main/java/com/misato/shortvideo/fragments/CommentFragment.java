/*
 * Lists and posts the comments of one video. onCreateView reads the VideoData from the arguments,
 * wires the list and buttons, then fetches all comments through the app's shared Volley queue. A
 * send posts a comment action; on success it reports the server's count and fetches the list again
 * so the new comment appears. Both requests read videoData inside getParams, so it must be set
 * before either one is queued, and the order in onCreateView ensures this.
 */
package com.misato.shortvideo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.misato.shortvideo.adapter.CommentsAdapter;
import com.misato.shortvideo.callBacks.Fragment_Data_Send;
import com.misato.shortvideo.model.Comment_Get_Set;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of the video passed as "video_data". A comment added here is posted to the server,
 * and the new count is handed to fragment_data_send ("error" when the request fails).
 */
public class CommentFragment extends Fragment {

    private View view;
    private Context context;
    private EditText etMessage;
    private CommentsAdapter adapter;
    /**
     * Shared with the adapter by reference; each fetch clears and refills it in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<Comment_Get_Set> data_list = new ArrayList<>();
    private VideoData videoData;
    private Fragment_Data_Send fragment_data_send;
    /**
     * Starts as the count given by the host and is replaced by the server's comments_count after
     * each successful post.
     */
    private int commentCount;

    /**
     * The fragment is built only through this constructor; its arguments must also hold a
     * VideoData under "video_data" before the view is created.
     */
    public CommentFragment(int commentCount, Fragment_Data_Send fragment_data_send) {
        this.commentCount = commentCount;
        this.fragment_data_send = fragment_data_send;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, container, false);
        context = getActivity();
        // There is no null check, so missing arguments or a missing "video_data" entry fail here.
        videoData = (VideoData) getArguments().getSerializable("video_data");

        RecyclerView rvComments = view.findViewById(R.id.rvComments);
        rvComments.setLayoutManager(new LinearLayoutManager(context));
        // Row taps are accepted but do nothing.
        adapter = new CommentsAdapter(context, data_list, new CommentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Comment_Get_Set item, View v) {
            }
        });
        rvComments.setAdapter(adapter);

        etMessage = view.findViewById(R.id.etMessage);
        view.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = etMessage.getText().toString().trim();
                // Input that is only whitespace trims to empty and sends nothing; the field is
                // cleared at once, before the server answers.
                if (!message.isEmpty()) {
                    Send_Comment(message);
                    etMessage.setText("");
                }
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the activity's most recent back-stack entry, which removes this fragment
                // when it was added as that entry.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        Get_All_Comments();
        return view;
    }

    /**
     * Posts video_id and rebuilds data_list from the "comment_data" array. Every entry must carry
     * all seven string keys: a missing one throws JSONException, which is only printed, so the
     * rows read before it stay in the list and the adapter is not notified.
     */
    private void Get_All_Comments() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constants.BASE_URL + "Video_App/tiktok_video_comments.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("comment_data");
                    data_list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Comment_Get_Set item = new Comment_Get_Set();
                        item.fb_id = object.getString("fb_id");
                        item.first_name = object.getString("first_name");
                        item.last_name = object.getString("last_name");
                        item.profile_pic = object.getString("profile_pic");
                        item.comments = object.getString("comments");
                        item.created = object.getString("created");
                        item.video_id = object.getString("video_id");
                        data_list.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch is only logged, and the list keeps its previous rows.
                VolleyLog.d("comments", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoData.video_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "comments");
    }

    /**
     * Posts the comment action and reports the outcome through fragment_data_send. On success the
     * host gets the new count as text. It gets "error" when success is false, when the body is not
     * JSON, or when the request fails. Only a success refreshes the list.
     */
    private void Send_Comment(final String message) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constants.BASE_URL + "Video_App/tiktok_action_master.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("commentResponse", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // For the reply {"success":true,"comments_count":12}, the host receives
                        // "12" and the list is fetched again.
                        commentCount = jsonObject.getInt("comments_count");
                        fragment_data_send.onDataSent("" + commentCount);
                        Get_All_Comments();
                    } else {
                        fragment_data_send.onDataSent("error");
                    }
                } catch (JSONException e) {
                    fragment_data_send.onDataSent("error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("comments", "Error: " + error.getMessage());
                fragment_data_send.onDataSent("error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoData.video_id);
                params.put("user_id", "");
                params.put("video_user_id", videoData.video_user_id);
                // action selects the comment operation on the shared action endpoint; content
                // carries the trimmed message.
                params.put("action", "comment");
                params.put("content", message);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "comments");
    }
}
