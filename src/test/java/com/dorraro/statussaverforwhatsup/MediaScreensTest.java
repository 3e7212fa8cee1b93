/*
 * Drives the two image pagers and the two video players through Robolectric, starting each with
 * the intent extras its callers send. Pagers get a media item list and a start page; players get a
 * file path and a name. Each test writes files of a known size under the sandbox's external
 * storage through MediaTestSupport, then clicks menu items. It checks the copy in Status Saver and
 * its length, the share chooser's ACTION_SEND, and that home finishes the screen. The player tests
 * read the ExoPlayer stub's public fields to see which source was prepared and whether it was
 * released, and save and restore instance state to check that the play position survives.
 */
package com.dorraro.statussaverforwhatsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import app.media.MediaItem;
import app.media.MediaTestSupport;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** The image pagers and the video players, started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test in
     * Robolectric's sandbox while every test gets external storage of its own.
     */
    @Before
    public void forgetProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection, and get(null) reads it
        // without an instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Each file becomes a MediaItem carrying only its name and absolute path, with the rest empty
     * or null. List order follows the arguments, so a pager position indexes the files as passed.
     */
    private static ArrayList<MediaItem> items(File... files) {
        ArrayList<MediaItem> list = new ArrayList<>();
        for (File file : files) {
            list.add(new MediaItem(file.getName(), "", file.getAbsolutePath(), null, null));
        }
        return list;
    }

    /**
     * The pagers read the list under "phantom_status_medialist" and the page to open under "pos".
     * setClassName with the app's package makes the intent explicit, so buildActivity hands the
     * screen the same extras a real caller would.
     */
    private static Intent pager(Class<? extends Activity> screen, ArrayList<MediaItem> list, int pos) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.dorraro.statussaverforwhatsup", screen.getName())
                .putParcelableArrayListExtra("phantom_status_medialist", list).putExtra("pos", pos);
    }

    /**
     * The players take no list, only the path as "mediapath" and the display name as "name".
     */
    private static Intent player(Class<? extends Activity> screen, File file) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.dorraro.statussaverforwhatsup", screen.getName())
                .putExtra("mediapath", file.getAbsolutePath()).putExtra("name", file.getName());
    }

    /** Shares through the menu and checks the chooser's ACTION_SEND: its type and the provider's uri. */
    private static void assertShares(Activity activity, File file, String type) {
        // getNextStartedActivity pops the oldest start not yet read, so the share must be the
        // first activity start since the last read.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // The stream must be a content uri of the app's FileProvider authority ending in the file
        // name, such as c.jpg when page 2 is showing, not a plain file path.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorraro.statussaverforwhatsup.provider", uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    /**
     * Comparing the copy's length with the byte count the test wrote, such as 33 for c.jpg, makes
     * an empty or truncated copy fail.
     */
    private static void assertSaved(Activity activity, File saved, int bytes) {
        MediaTestSupport.assertSavedNotice(activity);
        assertEquals(bytes, saved.length());
    }

    /**
     * The action bar's home item must close the screen rather than start another one.
     */
    private static void assertHomeFinishes(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewActivityPagesSavesAndSharesThePageOnScreen() throws Exception {
        File dir = MediaTestSupport.folder("WhatsApp/Media/.Statuses");
        File a = MediaTestSupport.write(dir, "a.mp4", 11, 1000L);
        File b = MediaTestSupport.write(dir, "b.jpg", 22, 1000L);
        File c = MediaTestSupport.write(dir, "c.jpg", 33, 1000L);
        // Opening at pos 1 shows that the pager honours the extra instead of starting on page 0.
        // Three items give three tabs.
        PhantomStatus_ViewActivity activity = Robolectric.buildActivity(PhantomStatus_ViewActivity.class,
                pager(PhantomStatus_ViewActivity.class, items(a, b, c), 1)).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(3, activity.tabLayout.getTabCount());

        // Moving to page 2 before downloading shows that the save follows the page on screen, not
        // the start page. c.jpg's 33 bytes are copied, and b.jpg, the start page, is not.
        activity.viewPager.setCurrentItem(2);
        shadowOf(activity).clickMenuItem(R.id.download);
        File saved = new File(Environment.getExternalStorageDirectory(), "Status Saver");
        assertSaved(activity, new File(saved, "c.jpg"), 33);
        assertFalse(new File(saved, "b.jpg").exists());

        assertShares(activity, c, "image/*");
        activity.viewPager.setCurrentItem(0);
        assertShares(activity, a, "video/mp4");
        assertHomeFinishes(activity);
    }

    @Test
    public void downloadedImageViewerBadgesVideosAndSharesThePageOnScreen() throws Exception {
        // These files already sit in Status Saver, the folder that saves write to.
        File dir = MediaTestSupport.folder("Status Saver");
        File a = MediaTestSupport.write(dir, "a.jpg", 11, 1000L);
        File b = MediaTestSupport.write(dir, "b.mp4", 22, 1000L);
        PhantomStatus_DownloadedImageViewer activity = Robolectric.buildActivity(
                PhantomStatus_DownloadedImageViewer.class,
                pager(PhantomStatus_DownloadedImageViewer.class, items(a, b), 1)).setup().get();
        MediaTestSupport.idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.tabLayout.getTabCount());
        // ViewPager's child order need not match page order, so the pages are told apart by their
        // left edge. The leftmost is page 0, a.jpg.
        View first = activity.viewPager.getChildAt(0);
        View second = activity.viewPager.getChildAt(1);
        View picturePage = first.getLeft() < second.getLeft() ? first : second;
        View videoPage = picturePage == first ? second : first;
        // medi_type is the badge: hidden on the picture page and shown on the mp4 page.
        assertEquals(View.GONE, picturePage.findViewById(R.id.medi_type).getVisibility());
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.medi_type).getVisibility());

        assertShares(activity, b, "video/mp4");
        activity.viewPager.setCurrentItem(0);
        assertShares(activity, a, "image/*");
        assertHomeFinishes(activity);
    }

    @Test
    public void videoPlayerPlaysSavesSharesAndKeepsItsPlaceAcrossARecreation() throws Exception {
        File dir = MediaTestSupport.folder("WhatsApp/Media/.Statuses");
        File clip = MediaTestSupport.write(dir, "clip.mp4", 44, 1000L);
        Intent intent = player(PhantomStatus_VideoPlayerView.class, clip);
        ActivityController<PhantomStatus_VideoPlayerView> controller =
                Robolectric.buildActivity(PhantomStatus_VideoPlayerView.class, intent).setup();
        PhantomStatus_VideoPlayerView activity = controller.get();
        SimpleExoPlayer player = activity.player;
        // The stub keeps the prepared source, so this checks that the screen built it from the raw
        // path string, a uri with no scheme.
        assertEquals(Uri.parse(clip.getAbsolutePath()), player.mediaSource.uri);
        assertTrue(player.getPlayWhenReady());

        shadowOf(activity).clickMenuItem(R.id.download);
        assertSaved(activity, new File(Environment.getExternalStorageDirectory(), "Status Saver/clip.mp4"), 44);
        assertShares(activity, clip, "video/mp4");

        // Seeking to 5000 ms and pausing on the stub stands for a user who seeked and paused.
        player.seekTo(0, 5000L);
        player.setPlayWhenReady(false);
        Bundle state = new Bundle();
        // Here the state is saved before stop, the order used before Android 9, while the player
        // is still held. stop then releases it and clears the field.
        controller.pause().saveInstanceState(state).stop();
        assertTrue(player.released);
        assertNull(activity.player);
        controller.destroy();

        // Recreating from the same intent with the bundle must restore paused, window 0 and 5000
        // ms, instead of restarting at 0 and playing.
        ActivityController<PhantomStatus_VideoPlayerView> second =
                Robolectric.buildActivity(PhantomStatus_VideoPlayerView.class, intent).setup(state);
        PhantomStatus_VideoPlayerView again = second.get();
        assertFalse(again.playWhenReady);
        assertEquals(0, again.player.getCurrentWindowIndex());
        assertEquals(5000L, again.player.getCurrentPosition());

        // from Android 9 the state is saved after onStop, which has released the player
        again.player.seekTo(0, 7000L);
        Bundle later = new Bundle();
        // saveInstanceState runs after stop here. The 7000 ms must reach the bundle even though
        // activity.player is null by then.
        second.pause().stop().saveInstanceState(later);
        assertEquals(7000L, later.getLong("position"));
        assertHomeFinishes(again);
    }

    @Test
    public void downVideoViewPlaysSharesAndReleasesThePlayer() throws Exception {
        File dir = MediaTestSupport.folder("Status Saver");
        File clip = MediaTestSupport.write(dir, "saved.mp4", 55, 1000L);
        ActivityController<PhantomStatus_DownVideoView> controller = Robolectric.buildActivity(
                PhantomStatus_DownVideoView.class, player(PhantomStatus_DownVideoView.class, clip)).setup();
        PhantomStatus_DownVideoView activity = controller.get();
        SimpleExoPlayer player = activity.player;
        assertEquals(Uri.parse(clip.getAbsolutePath()), player.mediaSource.uri);
        assertTrue(player.getPlayWhenReady());

        assertShares(activity, clip, "video/mp4");
        assertHomeFinishes(activity);
        // Only the Android 9 order is exercised here: stop releases the player, and the bundle
        // saved afterwards still holds the 3000 ms seek.
        player.seekTo(0, 3000L);
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        assertTrue(player.released);
        assertNull(activity.player);
        assertEquals(3000L, state.getLong("position"));
    }

    @Test
    public void savesThatFailSaySo() throws Exception {
        // gone.mp4 is never written, so both save paths meet a missing source and must show the
        // failure notice.
        File gone = new File(MediaTestSupport.folder("WhatsApp/Media/.Statuses"), "gone.mp4");
        Activity pager = Robolectric.buildActivity(PhantomStatus_ViewActivity.class,
                pager(PhantomStatus_ViewActivity.class, items(gone), 0)).setup().get();
        shadowOf(pager).clickMenuItem(R.id.download);
        MediaTestSupport.assertFailedNotice(pager);

        Activity player = Robolectric.buildActivity(PhantomStatus_VideoPlayerView.class,
                player(PhantomStatus_VideoPlayerView.class, gone)).setup().get();
        shadowOf(player).clickMenuItem(R.id.download);
        MediaTestSupport.assertFailedNotice(player);
        // The failed copy must not leave a file behind in Status Saver.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Status Saver/gone.mp4").exists());
    }
}
