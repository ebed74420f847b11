/*
 * Once the MediaPlayer is prepared, sets it to loop so playback restarts at the end instead of
 * stopping.
 */
package com.talvovex.bestgesturenavigation;

import android.media.MediaPlayer;

class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    final PermissionApp permissionApp;

    LoopingPreparedListener(PermissionApp permissionApp) {
        this.permissionApp = permissionApp;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
