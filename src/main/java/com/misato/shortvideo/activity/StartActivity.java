/*
 * Shows the start screen and routes its two exits: the start button opens MainActivity, and the
 * back key opens ActivityThanks instead of closing this screen.
 */
package com.misato.shortvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misato.shortvideo.R;
import com.misato.shortvideo.model.ActivityThanks;

/**
 * The start screen after the promotion grid: start opens the language pick, back the exit screen.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnStart).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The id check limits the launch to btnStart, the only view given this listener.
        if (view.getId() == R.id.btnStart) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * super.onBackPressed is never called, so back does not finish this activity; it stays on the
     * stack below ActivityThanks.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ActivityThanks.class));
    }
}
