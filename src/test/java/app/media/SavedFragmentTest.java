/*
 * Checks the Saved tab, which lists files from the "Status Saver" folder under external storage
 * rather than from a status folder. Each test writes files, starts the main activity, pages to the
 * third tab and finds its SavedFragment. It then asserts through mediaItems, recyclerView tiles,
 * noMediaView, swipeRefreshLayout, actionMode and actionMenu. Pictures and videos share one list.
 * Videos carry a play marker and open a player with their file path. Pictures open an image viewer
 * with the whole list and the tapped position. Deleting removes the files and reloads the list.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorraro.statussaverforwhatsup.PhantomStatus_DownVideoView;
import com.dorraro.statussaverforwhatsup.PhantomStatus_DownloadedImageViewer;
import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The Saved tab. */
@RunWith(RobolectricTestRunner.class)
public class SavedFragmentTest {

    /**
     * Kept so that started intents can be read from the activity the fragment belongs to.
     */
    private PhantomStatus_MainContainor activity;

    /**
     * Paging to item 2 and idling lets the pager create the third fragment. It is then found by
     * type, not by a fixed index as the other tabs are, and the test fails if it is missing.
     */
    private SavedFragment saved() {
        activity = MediaTestSupport.startMain();
        activity.viewPager.setCurrentItem(2);
        MediaTestSupport.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavedFragment) {
                return (SavedFragment) fragment;
            }
        }
        throw new AssertionError("no Saved tab");
    }

    /**
     * Returns null for a position that is not laid out.
     */
    private static View tile(SavedFragment fragment, int position) {
        return fragment.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsSavedMediaNewestFirstWithSizesAndPlayIconOnVideos() throws Exception {
        File dir = MediaTestSupport.folder("Status Saver");
        // clip.mp4 (2000000) is newer than photo.jpg (1000000), so it comes first. notes.txt is
        // the newest file but is skipped, since it is neither a picture nor a video.
        MediaTestSupport.write(dir, "photo.jpg", 1024, 1000000L);
        MediaTestSupport.write(dir, "clip.mp4", 1572864, 2000000L);
        MediaTestSupport.write(dir, "notes.txt", 10, 3000000L);

        SavedFragment fragment = saved();
        assertEquals(2, fragment.mediaItems.size());
        assertEquals("clip.mp4", fragment.mediaItems.get(0).name);
        // Sizes use the same format as the other tabs: 1572864 bytes shows as "1.50 MB" and 1024
        // bytes as "1024.00 Bytes".
        assertEquals("1.50 MB", ((TextView) tile(fragment, 0).findViewById(R.id.sizetxt)).getText().toString());
        // The meditype marker is visible on the video tile and hidden on the picture tile.
        assertEquals(View.VISIBLE, tile(fragment, 0).findViewById(R.id.meditype).getVisibility());
        assertEquals("photo.jpg", fragment.mediaItems.get(1).name);
        assertEquals("1024.00 Bytes", ((TextView) tile(fragment, 1).findViewById(R.id.sizetxt)).getText().toString());
        assertEquals(View.GONE, tile(fragment, 1).findViewById(R.id.meditype).getVisibility());
    }

    @Test
    public void withoutSavedFolderShowsNoMediaAndRefreshReadsAgain() throws Exception {
        SavedFragment fragment = saved();
        assertEquals(View.VISIBLE, fragment.noMediaView.getVisibility());
        assertEquals("No media", fragment.noMediaView.getText().toString());
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        File later = MediaTestSupport.write(MediaTestSupport.folder("Status Saver"), "new.gif", 10, 1000L);
        // Refresh reads the folder again and stops the refresh indicator before it returns. The
        // tile appears only after the looper idles.
        fragment.onRefresh();
        assertEquals(1, fragment.mediaItems.size());
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, fragment.noMediaView.getVisibility());
        MediaTestSupport.idle();
        assertEquals(1, fragment.recyclerView.getChildCount());

        MediaTestSupport.assertRefreshEmpties(fragment, fragment.recyclerView, fragment.noMediaView, later);

        // the folder itself removed
        MediaTestSupport.write(later.getParentFile(), "new.gif", 10, 1000L);
        // The recreated file is listed again first, so the second empty check starts from a filled
        // list. That check removes both the file and its folder, so a missing folder must also
        // lead to the empty state.
        fragment.onRefresh();
        MediaTestSupport.idle();
        assertEquals(1, fragment.recyclerView.getChildCount());
        MediaTestSupport.assertRefreshEmpties(fragment, fragment.recyclerView, fragment.noMediaView,
                later, later.getParentFile());
    }

    @Test
    public void tappingAVideoOpensThePlayerAndAPictureOpensTheViewer() throws Exception {
        File dir = MediaTestSupport.folder("Status Saver");
        MediaTestSupport.write(dir, "photo.jpg", 10, 1000000L);
        MediaTestSupport.write(dir, "clip.mp4", 10, 2000000L);
        SavedFragment fragment = saved();

        // Position 0 is clip.mp4. A video opens the downloaded-video player with its absolute path
        // and name, not with a list.
        tile(fragment, 0).findViewById(R.id.thumbnail).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhantomStatus_DownVideoView.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(dir, "clip.mp4").getAbsolutePath(), video.getStringExtra("mediapath"));
        assertEquals("clip.mp4", video.getStringExtra("name"));

        // Position 1 is photo.jpg. A picture opens the image viewer instead of the player.
        tile(fragment, 1).findViewById(R.id.thumbnail).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhantomStatus_DownloadedImageViewer.class.getName(), picture.getComponent().getClassName());
        // The viewer gets the tapped position and the full list with the video included, so index
        // 1 of that list is photo.jpg.
        assertEquals(1, picture.getIntExtra("pos", -1));
        ArrayList<MediaItem> list = picture.getParcelableArrayListExtra("phantom_status_medialist");
        assertEquals("photo.jpg", list.get(1).name);
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheSelection() throws Exception {
        File dir = MediaTestSupport.folder("Status Saver");
        // Newest first gives c.mp4 at 0, b.jpg at 1 and a.jpg at 2, so one selection can mix
        // videos and pictures.
        File a = MediaTestSupport.write(dir, "a.jpg", 10, 1000000L);
        File b = MediaTestSupport.write(dir, "b.jpg", 10, 2000000L);
        File c = MediaTestSupport.write(dir, "c.mp4", 10, 3000000L);
        SavedFragment fragment = saved();

        MediaTestSupport.longPress(fragment.recyclerView, 0);
        assertEquals(View.GONE, PhantomStatus_MainContainor.toolbar.getVisibility());
        assertEquals("1", fragment.actionMode.getTitle().toString());
        // Taps toggle the selection. Position 2 adds a.jpg, and the two taps on position 1 add and
        // then remove b.jpg, which leaves a count of 2.
        MediaTestSupport.tap(fragment.recyclerView, 2);
        MediaTestSupport.tap(fragment.recyclerView, 1);
        MediaTestSupport.tap(fragment.recyclerView, 1);
        assertEquals("2", fragment.actionMode.getTitle().toString());

        // Delete is triggered from actionMenu. Idling lets the removal and the reload finish
        // before the files and the list are checked.
        assertTrue(fragment.actionMenu.performIdentifierAction(R.id.action_delete, 0));
        MediaTestSupport.idle();
        assertFalse(c.exists());
        assertFalse(a.exists());
        assertTrue(b.exists());
        // Only b.jpg is left, and the list has been reloaded to match the folder.
        assertEquals(1, fragment.mediaItems.size());
        assertEquals("b.jpg", fragment.mediaItems.get(0).name);
        assertNull(fragment.actionMode);
        assertEquals(View.VISIBLE, PhantomStatus_MainContainor.toolbar.getVisibility());
    }
}
