/*
 * Shows a three-column grid over the shared cross-platform list in Const after shuffling it, and
 * offers a skip control that opens StartActivity. When that list is empty it launches
 * StartActivity and calls finish instead.
 */
package com.misato.shortvideo.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.R;
import com.misato.shortvideo.activity.StartActivity;

import java.util.Collections;

public class ActivitySkip extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout imgSkip;
    private RecyclerView rvSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Const.crossPlatformData.size() == 0){
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
        setContentView(R.layout.activity_skip);
        initView();

    }

    private void initView() {
        imgSkip = findViewById(R.id.llSkip);
        rvSkip = findViewById(R.id.rvSkip);
        imgSkip.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rvSkip.setLayoutManager(manager);
        // Shuffles the static list in place, so every other reader of Const.crossPlatformData sees
        // the new order too.
        Collections.shuffle(Const.crossPlatformData);
        MoviesAdapter moviesAdapter = new MoviesAdapter(this, "All");
        rvSkip.setAdapter(moviesAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Starts StartActivity without finishing this one, so this screen stays on the back stack.
        if (id == R.id.llSkip){
            startActivity(new Intent(this, StartActivity.class));
        }
    }
}
