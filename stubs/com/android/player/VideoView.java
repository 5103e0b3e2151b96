/*
 * Stand-in for the missing player library: a SurfaceView that shows its data source through
 * android.media.MediaPlayer. Display only.
 */
package com.android.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "VideoView";
    private MediaPlayer mPlayer = new MediaPlayer();

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    /**
     * Not kept: the video is stretched over the whole view.
     */
    public void setZoomModel(int zoomModel) {
    }

    public void setLoop(boolean loop) {
        mPlayer.setLooping(loop);
    }

    public void setSoundMute(boolean mute) {
        float volume = mute ? 0f : 1f;
        mPlayer.setVolume(volume, volume);
    }

    /**
     * A file path, or a URI with a scheme such as android.resource://.
     */
    public void setDataSource(String path) {
        try {
            Uri uri = Uri.parse(path);
            if (uri.getScheme() != null) {
                mPlayer.setDataSource(getContext(), uri);
            } else {
                mPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            Log.e(TAG, "setDataSource " + path, e);
        }
    }

    public void setDataSource(AssetFileDescriptor afd) {
        try {
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException e) {
            Log.e(TAG, "setDataSource " + afd, e);
        }
    }

    /**
     * Playback starts once prepared.
     */
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    /**
     * MediaPlayer.release() stops playback in any state; stop() would throw in some of them.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
