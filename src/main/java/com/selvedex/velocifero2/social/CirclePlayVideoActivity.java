/*
 * Plays a single video, given by the "videoRealPath" intent extra, on a loop with ExoPlayer, and
 * hands a result back to the screen that opened it. A back action reports an empty
 * "videoDeleteOrSave" value, while the trash icon reports "delete" when a path was given; each
 * result set here uses the same result code. The player is built in onCreate and released when the
 * activity is destroyed, so the click handlers only pause it before finishing.
 */
package com.selvedex.velocifero2.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selvedex.velocifero2.R;

public class CirclePlayVideoActivity extends AppCompatActivity {
    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    /**
     * The result code passed to every setResult call on this screen; the opening screen matches
     * results on it.
     */
    private final int RESULTCODE04 = 1013;

    private ExoPlayer mExoPlayer;
    @BindView(R.id.video_view)
    PlayerView videoPlayer;

    /**
     * Used both as the media URI and as the condition for reporting "delete" from the trash icon.
     */
    private String videoRealPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_play_video);
        ButterKnife.bind(this);
        txtTitle.setText(getString(R.string.circle_video_title));
        // The right-hand toolbar image becomes the trash icon that triggers the delete result.
        imgRight.setImageDrawable(getDrawable(R.mipmap.icon_trash));

        Intent intent =getIntent();
        // The player is only created inside this branch, so every later call on mExoPlayer depends
        // on an intent having been present here.
        if(intent != null){
            videoRealPath=intent.getStringExtra("videoRealPath");
            mExoPlayer = new ExoPlayer.Builder(this).build();
            videoPlayer.setPlayer(mExoPlayer);
            MediaItem mediaItem = MediaItem.fromUri(videoRealPath);
            mExoPlayer.setMediaItem(mediaItem);
            mExoPlayer.prepare();
            // REPEAT_MODE_ONE restarts the same item whenever it ends, so playback loops until the
            // screen closes.
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            mExoPlayer.play();
            // Both callbacks are empty, so state changes and playback errors produce no reaction
            // on this screen.
            mExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {

                }

                @Override
                public void onPlayerError(PlaybackException error) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        // An empty value tells the caller the video is kept rather than deleted.
        intent.putExtra("videoDeleteOrSave","");
        setResult(RESULTCODE04,intent);
        // The result has to be set before the default back handling finishes the activity
        super.onBackPressed();
        mExoPlayer.pause();
        mExoPlayer.release();
        finish();
    }

    @OnClick({R.id.img_top_back, R.id.img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                // Same result as the back key; the player is only paused here and is released
                // later in onDestroy.
                Intent intent=new Intent();
                intent.putExtra("videoDeleteOrSave","");
                setResult(RESULTCODE04,intent);
                mExoPlayer.pause();
                finish();
                break;
            case R.id.img_right:
                Log.i("shahshha","img_right");
                // With no path, no result is set here, so the caller gets RESULT_CANCELED with no
                // data.
                if(!TextUtils.isEmpty(videoRealPath)){
                    Intent intent1=new Intent();
                    intent1.putExtra("videoDeleteOrSave","delete");
                    setResult(RESULTCODE04,intent1);
                    mExoPlayer.pause();
                }
                finish();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player frees its decoders and other playback resources once the screen is
        // gone.
        mExoPlayer.release();
    }
}
