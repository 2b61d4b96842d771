/*
 * Runs the dashboard. It has one container view that shows a single fragment at a time, starting
 * with MainFragment, and three bottom icons that swap in DiscoveryFragment, MainFragment or
 * SearchUserProfileFragment when a connection check passes. onCreate stores the instance in a
 * static field before asking for contacts and storage permissions, because checkPermission uses
 * that field rather than this. Every swap goes through openFragment, and each successful tap sets
 * the shared AppController.entryFlag to true. The back key on any fragment other than MainFragment
 * brings back a fresh MainFragment; on MainFragment it closes the activity.
 */
package com.misato.shortvideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misato.shortvideo.R;
import com.misato.shortvideo.fragments.DiscoveryFragment;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.fragments.SearchUserProfileFragment;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.InternetConnection;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Arbitrary request code passed to requestPermissions; onRequestPermissionsResult matches on
     * it to pick out the answer to this request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Static reference to the live instance, assigned in onCreate; checkPermission uses it as both
     * the context and the requesting activity, so it must be set before that call.
     */
    public static DashboardActivity activity;
    /**
     * Holds the AppController singleton, fetched once in onCreate.
     */
    public static AppController appController;
    private ImageView imgSearch, imgVideo, imgMe;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens,
        // so fragment layouts keep their place.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_dashboard);

        mContext = this;
        // Must come before checkPermission, which reads this static field.
        activity = this;
        // Runtime permission requests exist only from API 23 (M); older releases grant permissions
        // at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        appController = AppController.getInstance();

        imgSearch = findViewById(R.id.imgSearch);
        imgVideo = findViewById(R.id.imgVideo);
        imgMe = findViewById(R.id.imgMe);

        // The container is given MainFragment before the listeners are set, so no tap can replace
        // an empty container.
        setDefaultFragment();
        setListener();

    }


    private void setListener() {
        imgSearch.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        imgMe.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Looks up whichever fragment currently fills the container.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof MainFragment) {
            finish();
        }else if (currentFragment instanceof MainFragment){
            setDefaultFragment();
            AppController.entryFlag = true;
        }else{
            // Any fragment other than MainFragment is replaced by a new MainFragment rather than
            // popped, since super.onBackPressed is never called, and entryFlag is set as a tab tap
            // would set it.
            setDefaultFragment();
            AppController.entryFlag = true;
        }
    }

    private void setDefaultFragment() {
        Fragment fragment = new MainFragment();
        openFragment(fragment);
    }

    /**
     * Replaces whatever the container holds and pushes an unnamed back stack entry; the back key
     * here never pops these entries because onBackPressed doesn't call super.
     */
    public void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Take permission
     **/
    protected void checkPermission() {
        // Each status is 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED), so the sum equals
        // PERMISSION_GRANTED only when both are granted; for example 0 + -1 = -1 starts a request.
        int contactsPermissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
        int storagePermissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (contactsPermissionStatus + storagePermissionStatus != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is true after an earlier denial. When neither
            // permission needs a rationale the request goes out at once; otherwise the dialog
            // explains first and its OK button sends the same request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Camera, Read Contacts and Write External Storage permissions are required to do the task.");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CODE);
                    }
                });
                // Cancel only dismisses the dialog, so the permissions stay ungranted until the
                // next onCreate checks again.
                builder.setNeutralButton("Cancel", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                // Whatever the answer, nothing follows, so the dashboard runs on with or without
                // the permissions.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing further to do once both permissions are granted
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab first calls InternetConnection.checkConnection; when offline, a tap only shows
        // a toast and leaves both the current fragment and entryFlag unchanged.
        switch (view.getId()) {
            case R.id.imgSearch:
                if (InternetConnection.checkConnection(mContext)) {
                    openFragment(new DiscoveryFragment());
                    AppController.entryFlag = true;
                } else {
                    Toast.makeText(mContext, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgVideo:
                if (InternetConnection.checkConnection(mContext)) {
                    // Pushes a new MainFragment even when one is already showing.
                    openFragment(new MainFragment());
                    AppController.entryFlag = true;
                } else {
                    Toast.makeText(mContext, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgMe:
                if (InternetConnection.checkConnection(mContext)) {
                    openFragment(new SearchUserProfileFragment());
                    AppController.entryFlag = true;
                } else {
                    Toast.makeText(mContext, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
