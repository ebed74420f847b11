package com.talvovex.bestgesturenavigation;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Shows the title text over a looping video from res/raw, both given by the starting intent
 * (extras titleText and videoID).
 */
public class PermissionApp extends Activity {
    VideoView videoView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_app);

        titleView = findViewById(R.id.permission_title);
        titleView.setText(getIntent().getStringExtra("titleText"));

        videoView = findViewById(R.id.permission_video);
        videoView.setOnPreparedListener(new LoopingPreparedListener(this));
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/"
                + getIntent().getIntExtra("videoID", 0)));
        videoView.start();
    }
}
