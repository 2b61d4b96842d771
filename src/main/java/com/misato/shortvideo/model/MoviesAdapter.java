/*
 * Renders the static Const.crossPlatformData list as ad cards, each with a scrolling name, a logo
 * and an install button. The adapter keeps no copy, so counting and binding always read that list
 * as it is now, and the list must be filled before the grid is laid out. Both the logo and the
 * button open the package's store page through a market: URI, and show a toast when no app can
 * handle it.
 */
package com.misato.shortvideo.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.R;
import com.squareup.picasso.Picasso;

/**
 * Grid of Const.crossPlatformData ("All": every entry); a tap opens the entry's store listing.
 */
public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

    private final Context context;

    /**
     * type names the entries shown; ActivitySkip asks for "All", the only kind there is.
     */
    public MoviesAdapter(Context context, String type) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CrossPlatformDatum datum = Const.crossPlatformData.get(position);
        // Selecting the text view starts its marquee, as long as the layout sets ellipsize to
        // marquee.
        holder.textView.setSelected(true);
        holder.textView.setText(datum.getAppName());
        String logo = datum.getLogo(); // an empty Logo leaves the image unloaded: Picasso refuses an empty path
        Picasso.get().load(TextUtils.isEmpty(logo) ? null : logo).into(holder.imageView);
        // One listener serves both the logo and the install button, so the two act the same.
        View.OnClickListener openMarket = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + datum.getPackageName());
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, " Unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        };
        holder.imageView.setOnClickListener(openMarket);
        holder.btnInstall.setOnClickListener(openMarket);
    }

    @Override
    public int getItemCount() {
        // Reads the static list on every call, so after that list changes the adapter still needs
        // a notify call to redraw.
        return Const.crossPlatformData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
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
