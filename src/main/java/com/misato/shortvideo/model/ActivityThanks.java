/*
 * Shows entries from the shared Const.crossPlatformData list in a three-column grid, each with a
 * name, a logo loaded by Picasso and an install button. Tapping the logo or the button opens that
 * entry's store page through a market URI; the exit row and the back key both close every activity
 * of the task's affinity with finishAffinity.
 */
package com.misato.shortvideo.model;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.R;
import com.squareup.picasso.Picasso;

public class ActivityThanks extends AppCompatActivity {
    LinearLayout llExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        RecyclerView rvList = findViewById(R.id.rvList);
        CustomAdapter adapter = new CustomAdapter();
        rvList.setLayoutManager(new GridLayoutManager(ActivityThanks.this,3, RecyclerView.VERTICAL,false));
        rvList.setAdapter(adapter);

        llExit = findViewById(R.id.llExit);
        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }

    /**
     * Reads Const.crossPlatformData directly on each bind and count, holding no copy, so the grid
     * reflects whatever the list holds when RecyclerView asks.
     */
    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder>{
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Selecting the TextView is what lets it scroll when the layout uses marquee
            // ellipsizing.
            holder.textView.setSelected(true);
            holder.textView.setText(Const.crossPlatformData.get(position).getAppName());
            String logo = Const.crossPlatformData.get(position).getLogo();
            // Picasso rejects an empty path with an exception but accepts null, which cancels any
            // pending load into this recycled view and shows the placeholder if one is set.
            Picasso.get().load(TextUtils.isEmpty(logo) ? null : logo).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures position at bind time; when no installed app handles
                    // market URIs the ActivityNotFoundException is caught and a toast is shown.
                    Uri uri = Uri.parse("market://details?id=" +Const.crossPlatformData.get(position).getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    try {
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(ActivityThanks.this, " Unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Does the same as the logo click, so both targets open the same store page.
            holder.btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" +Const.crossPlatformData.get(position).getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    try {
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(ActivityThanks.this, " Unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return Const.crossPlatformData.size();
        }

        /**
         * Looks up the three child views once per holder so rebinding only sets values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView imageView;
            TextView textView;
            Button btnInstall;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img);
                textView = itemView.findViewById(R.id.name);
                btnInstall = itemView.findViewById(R.id.btnInstall);
            }
        }
    }

    @Override
    public void onBackPressed() {
         // Back behaves like the exit row instead of returning to the previous screen.
         finishAffinity();

    }
}
