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
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.PlayerView;

import d.b.k.h;
import d.t.y;

import e.c.a.a.f0;
import e.c.a.a.l0.f_2;
import e.c.a.a.o0.o;
import e.c.a.a.q0.c_2;
import e.c.a.a.s0.e_2;
import e.c.a.a.s0.j;
import e.c.a.a.s0.n;
import e.c.a.a.s0.p;
import e.c.a.a.s0.s;
import e.c.a.a.s0.z;
import e.c.a.a.t0.c0;

import java.io.File;

/**
 * A fullscreen activity to play audio or video streams.
 */
public class PhantomStatus_DownVideoView extends h {

    public PlayerView playerView;
    public f0 player;

    public j.a mediaSourceFactory;
    public Toolbar toolbar;
    public c_2 trackSelector;

    public boolean startAutoPlay;
    public int resumeWindow;
    public long resumePosition;
    public boolean playWhenReady;
    public e_2 bandwidthMeter;
    public String mediaPath;

    /**
     * Reads the "mediapath" extra, which both playback and sharing use. It restores play state
     * from the keys "play_when_ready", "window" and "position", which must match
     * onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.phantom_status_down_video_view);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        decorView.setSystemUiVisibility(uiOptions);
        FrameLayout layout =  findViewById(R.id.root);
        if (getIntent() != null) {
            mediaPath = getIntent().getStringExtra("mediapath");
            String fileName = getIntent().getStringExtra("name");
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        a(toolbar);
        i().c(true);
        // A fresh start begins at window 0, position 0, playing as soon as it is ready.
        if (savedInstanceState == null) {
            playWhenReady = true;
            resumeWindow = 0;
            resumePosition = 0L;
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            resumeWindow = savedInstanceState.getInt("window");
            resumePosition = savedInstanceState.getLong("position");
        }
        // Autoplay is set on every creation; releasePlayer later replaces it with the player's
        // last play-when-ready state.
        startAutoPlay = true;
        this.bandwidthMeter = new n();
        // Built once here and reused by every player that initializePlayer creates.
        mediaSourceFactory =
                new p(this, c0.a(this, "mediaPlayerSample"),
                        (z)this.bandwidthMeter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.downview, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.share) {
            String media_path = mediaPath;
            System.out.println("path video :"+media_path);

            // Only paths containing ".mp4" get the video/mp4 type; every other path gets the other
            // type.
            String type = "video/mp4";
            if (media_path.contains(".mp4"))
            {
                type = "video/mp4";
            }else
                type = "image/.gif";

            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);

            Uri uri;

            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.a(this, this.getPackageName() + ".provider", new File(media_path));

            } else
                uri = Uri.fromFile(new File(media_path));

            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Video via " + getResources().getString(R.string.app_name)));

        } else if (i == android.R.id.home) {

            finish();

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;

    }
    /**
     * When c0.a > 23 the player lives from onStart to onStop; otherwise it lives from onResume to
     * onPause. Each creation has exactly one matching release.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (c0.a > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the > 23 path onStart has already built a player, so the null check keeps a second
        // one from being made here.
        if (c0.a <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (c0.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (c0.a > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        updateResumeState();
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("window", resumeWindow);
        outState.putLong("position", resumePosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates a new player on every call without releasing an old one, so each call must be paired
     * with releasePlayer.
     */
    public final void initializePlayer() {
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        trackSelector = new c_2(new e.c.a.a.q0.a.a_2(bandwidthMeter));


        player = y.a(this, trackSelector);
        playerView.setPlayer(player);
        player.a(startAutoPlay);
        j.a mediaDataSourceFactory = mediaSourceFactory;
        s extractorsFactory = new s();
        Uri uri = Uri.parse(mediaPath);
        f_2 extractorsFactory2 = new f_2();

        o mediaSource =
                new o(uri,mediaDataSourceFactory,extractorsFactory2,extractorsFactory,null,1048576,null,null);

        // -1 means there is no window to resume
        boolean hasResumePosition = resumeWindow != -1;
        if (hasResumePosition) {
            player.a(resumeWindow, resumePosition);
        }
        boolean bl = hasResumePosition ;
        boolean bl2 = false;
        // The second argument is the inverse of hasResumePosition, so it is true only when
        // resumeWindow is -1.
        player.a(mediaSource, !bl, bl2);
    }

    /**
     * The null check makes a repeated release a no-op. State is read before the player is dropped,
     * because it cannot be read afterwards.
     */
    public final void releasePlayer() {
        if (player != null) {
            updateResumeState();
            startAutoPlay = player.m();
            player.a();
            player = null;
            trackSelector = null;

        }
    }
    /**
     * Copies position, window and play-when-ready from the live player into the fields that
     * onSaveInstanceState stores.
     */
    public final void updateResumeState() {
        resumePosition = player.x();
        resumeWindow = player.v();
        playWhenReady = player.m();
    }
}
