/*
 * Checks the Video tab, the second fragment of the main activity, which lists only video files
 * from the default status folder. Tests write files and start the activity. They then assert the
 * list contents, the play marker and size on each tile, the intent sent to the player, selecting
 * and saving into "Status Saver", and the empty state shown through noVideoText and refresh.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.PhantomStatus_VideoPlayerView;
import com.dorraro.statussaverforwhatsup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The Video tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * Relies on the Video tab being the second fragment the activity adds. Any other order would
     * make this cast fail.
     */
    private static VideoFragment video(PhantomStatus_MainContainor activity) {
        return (VideoFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    @Test
    public void listsVideosWithPlayIconAndSizeAndOpensThePlayer() throws Exception {
        File dir = MediaTestSupport.folder("WhatsApp/Media/.Statuses");
        MediaTestSupport.write(dir, "clip.mp4", 1572864, 2000000L);
        // photo.jpg is newer, but it is left out of this tab, so clip.mp4 is the only item.
        MediaTestSupport.write(dir, "photo.jpg", 10, 3000000L);
        PhantomStatus_MainContainor activity = MediaTestSupport.startMain();
        VideoFragment fragment = video(activity);

        assertEquals(1, fragment.mediaItems.size());
        View tile = fragment.recyclerView.getLayoutManager().findViewByPosition(0);
        // 1572864 bytes is 1572864 / 1048576 = 1.5, shown as "1.50 MB".
        assertEquals("1.50 MB", ((TextView) tile.findViewById(R.id.sizetxt)).getText().toString());
        // The marker is identified by the drawable resource it was created from.
        assertEquals(R.drawable.circleplay,
                shadowOf(((ImageView) tile.findViewById(R.id.meditype)).getDrawable()).getCreatedFromResId());

        // A single video opens the player with its absolute path and name, not with a list and a
        // position.
        tile.findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhantomStatus_VideoPlayerView.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(dir, "clip.mp4").getAbsolutePath(), intent.getStringExtra("mediapath"));
        assertEquals("clip.mp4", intent.getStringExtra("name"));
    }

    @Test
    public void longPressSelectsAndDownloadAllSavesTheSelection() throws Exception {
        File dir = MediaTestSupport.folder("WhatsApp/Media/.Statuses");
        // Newest first puts b.mp4 at 0 and a.mp4 at 1. The sizes 11 and 22 let the saved copies be
        // told apart.
        MediaTestSupport.write(dir, "a.mp4", 11, 1000000L);
        MediaTestSupport.write(dir, "b.mp4", 22, 2000000L);
        PhantomStatus_MainContainor activity = MediaTestSupport.startMain();
        VideoFragment fragment = video(activity);

        // A long press on position 1 selects a.mp4. The two taps on position 0 add and then remove
        // b.mp4, so the count returns to 1.
        MediaTestSupport.longPress(fragment.recyclerView, 1);
        assertEquals(View.GONE, PhantomStatus_MainContainor.toolbar.getVisibility());
        assertEquals("1", fragment.actionMode.getTitle().toString());
        MediaTestSupport.tap(fragment.recyclerView, 0);
        MediaTestSupport.tap(fragment.recyclerView, 0);
        assertEquals("1", fragment.actionMode.getTitle().toString());

        // Only a.mp4 is copied, at 11 bytes. Saving then ends the action mode and shows the
        // toolbar again.
        assertTrue(fragment.menu.performIdentifierAction(R.id.downloadall, 0));
        MediaTestSupport.assertSavedNotice(activity);
        File saved = new File(Environment.getExternalStorageDirectory(), "Status Saver");
        assertEquals(11, new File(saved, "a.mp4").length());
        assertFalse(new File(saved, "b.mp4").exists());
        assertNull(fragment.actionMode);
        assertEquals(View.VISIBLE, PhantomStatus_MainContainor.toolbar.getVisibility());
    }

    @Test
    public void withoutStatusFolderShowsNoMediaAndRefreshReadsAgain() throws Exception {
        VideoFragment fragment = video(MediaTestSupport.startMain());
        assertEquals(View.VISIBLE, fragment.noVideoText.getVisibility());
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        File later = MediaTestSupport.write(MediaTestSupport.folder("WhatsApp/Media/.Statuses"), "later.mp4", 10, 1000L);
        // Refresh updates mediaItems and the empty text before it returns. The new tile is laid
        // out only after idling.
        fragment.onRefresh();
        assertEquals(1, fragment.mediaItems.size());
        assertEquals(View.GONE, fragment.noVideoText.getVisibility());
        MediaTestSupport.idle();
        assertEquals(1, fragment.recyclerView.getChildCount());

        MediaTestSupport.assertRefreshEmpties(fragment, fragment.recyclerView, fragment.noVideoText, later);
    }

    @Test
    public void aSaveThatFailsSaysSo() throws Exception {
        File gone = MediaTestSupport.write(MediaTestSupport.folder("WhatsApp/Media/.Statuses"), "gone.mp4", 10, 1000L);
        PhantomStatus_MainContainor activity = MediaTestSupport.startMain();
        VideoFragment fragment = video(activity);

        MediaTestSupport.longPress(fragment.recyclerView, 0);
        // Deleting the source after it is selected makes the save fail, so the failure notice must
        // show and nothing may be copied.
        gone.delete();
        assertTrue(fragment.menu.performIdentifierAction(R.id.downloadall, 0));
        MediaTestSupport.assertFailedNotice(activity);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Status Saver/gone.mp4").exists());
    }
}
