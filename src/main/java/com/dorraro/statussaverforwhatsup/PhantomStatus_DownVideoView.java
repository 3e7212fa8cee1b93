/*
 * Plays one local media file, whose path comes in the "mediapath" intent extra, in a fullscreen
 * ExoPlayer view and offers a share action for it. onCreate sets up the window and toolbar, and
 * builds a data-source factory wired to a bandwidth meter. It also loads play-when-ready, window
 * and position either as fresh defaults or from the saved bundle. The lifecycle callbacks then
 * create and release the player in matched pairs: initializePlayer reads those resume fields, and
 * releasePlayer writes them back through updateResumeState. onSaveInstanceState stores the same
 * three values under the keys onCreate reads, so a recreated activity continues where playback
 * stopped.
 */
package com.dorraro.statussaverforwhatsup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.PlayerView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.exoplayer2.ExoPlayerFactory;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * A fullscreen activity to play audio or video streams.
 */
public class PhantomStatus_DownVideoView extends AppCompatActivity {

    public PlayerView playerView;
    public SimpleExoPlayer player;

    /**
     * Built once in onCreate and reused by every initializePlayer call, so each new player reads
     * through the same factory.
     */
    public DataSource.Factory dataSourceFactory;
    public Toolbar toolbar;
    public DefaultTrackSelector trackSelector;

    public boolean startAutoPlay;
    /**
     * Window index and millisecond position handed to seekTo before prepare; updateResumeState
     * refreshes them from the live player.
     */
    public int resumeWindow;
    public long resumePosition;
    public boolean playWhenReady;
    /**
     * One meter instance serves two roles: it is the transfer listener of the data source factory
     * and the input of the adaptive track selection factory.
     */
    public BandwidthMeter bandwidthMeter;
    public String mediaPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, because the framework rejects
        // window feature requests once content has been set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.phantom_status_down_video_view);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        decorView.setSystemUiVisibility(uiOptions);
        if (getIntent() != null) {
            mediaPath = getIntent().getStringExtra("mediapath");
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A fresh start plays at once from window 0, position 0. A recreated activity reads back
        // the values onSaveInstanceState wrote under the same three keys.
        if (savedInstanceState == null) {
            playWhenReady = true;
            resumeWindow = 0;
            resumePosition = 0L;
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            resumeWindow = savedInstanceState.getInt("window");
            resumePosition = savedInstanceState.getLong("position");
        }
        // Autoplay follows the play-when-ready state above; releasePlayer later replaces it with
        // the player's last play-when-ready state.
        startAutoPlay = playWhenReady;
        this.bandwidthMeter = new DefaultBandwidthMeter();
        // Util.getUserAgent combines the given name with app and library version details; the
        // bandwidth meter is cast to TransferListener so it is told about every transfer.
        dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"),
                        (TransferListener)this.bandwidthMeter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.downview, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Share sends the current mediaPath through the system chooser; the MIME type depends only
        // on whether the path contains ".mp4".
        if (i == R.id.share) {
            String media_path = mediaPath;
            System.out.println("path video :"+media_path);

            String type = "video/mp4";
            if (media_path.contains(".mp4"))
            {
                type = "video/mp4";
            }else
                type = "image/*";

            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);

            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(media_path));

            } else
                uri = Uri.fromFile(new File(media_path));

            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Video via " + getResources().getString(R.string.app_name)));

        } else if (i == android.R.id.home) {

            finish();

        } else {
            // Unhandled items go to the superclass; every branch that handled its item falls
            // through to return true.
            return super.onOptionsItemSelected(item);
        }
        return true;

    }
    /**
     * When Util.SDK_INT > 23 the player lives from onStart to onStop; otherwise it lives from onResume to
     * onPause. Each creation has exactly one matching release.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 24+ (SDK above M) onStart has already built the player, so the null test skips a
        // second build. On API 23 and lower, onStart did nothing and this call creates it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: on API 23 and lower the player is torn down at pause.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: on API 24+ the player lives until the activity stops.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // If the player is already released, the fields still hold the values releasePlayer copied
        // out, so they are saved as they are.
        if (player != null) {
            updateResumeState();
        }
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("window", resumeWindow);
        outState.putLong("position", resumePosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a new track selector and player on each call, binds the player to the view and
     * applies startAutoPlay. It then prepares an extractor source for mediaPath. Uri.parse on a
     * bare path gives a URI with no scheme, which the default data source reads as a local file.
     */
    public final void initializePlayer() {
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));


        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        playerView.setPlayer(player);
        player.setPlayWhenReady(startAutoPlay);
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        Uri uri = Uri.parse(mediaPath);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        ExtractorMediaSource mediaSource =
                new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(uri);

        // -1 means there is no window to resume
        boolean hasResumePosition = resumeWindow != -1;
        if (hasResumePosition) {
            // Seeking before prepare sets the start point. For example, window 0 with position
            // 12000 starts playback at 12 seconds.
            player.seekTo(resumeWindow, resumePosition);
        }
        // resetPosition is false whenever a resume window exists, so the seek above is kept;
        // resetState is false as well.
        player.prepare(mediaSource, !hasResumePosition, false);
    }

    /**
     * Does nothing when no player exists, so a second call without a new initializePlayer has no
     * effect.
     */
    public final void releasePlayer() {
        if (player != null) {
            updateResumeState();
            // Keeps whether the user had paused, so the next player starts paused or playing to
            // match.
            startAutoPlay = player.getPlayWhenReady();
            player.release();
            // Clearing the reference is what onResume and onSaveInstanceState test to learn the
            // player is gone.
            player = null;
            trackSelector = null;

        }
    }
    /**
     * Requires a non-null player; both callers check this before calling.
     */
    public final void updateResumeState() {
        resumePosition = player.getCurrentPosition();
        resumeWindow = player.getCurrentWindowIndex();
        playWhenReady = player.getPlayWhenReady();
    }
}
