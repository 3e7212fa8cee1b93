/*
 * Checks the Pictures tab by writing files with chosen sizes and modification times into a status
 * folder through MediaTestSupport, starting the main activity, and taking the first fragment from
 * its fragment manager. Assertions go through the fragment's fields: mediaItems for what is listed
 * and in which order, recyclerView tiles for what is drawn, noMediaView and swipeRefresh for the
 * empty and refreshing states, and actionMode and menu for selection. Files must exist before
 * startMain, because the fragment reads the folder when it is created. Later changes only show
 * after onRefresh.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.PhantomStatus_ViewActivity;
import com.dorraro.statussaverforwhatsup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The Pictures tab. */
@RunWith(RobolectricTestRunner.class)
public class PicturesFragmentTest {

    /**
     * Status folder, relative to external storage, that the tests fill unless they are checking
     * which folder is picked.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses";

    /**
     * Relies on the Pictures tab being the first fragment the activity adds. Any other order would
     * make this cast fail.
     */
    private static PicturesFragment pictures(PhantomStatus_MainContainor activity) {
        return (PicturesFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Only tiles that are already laid out can be read, because findViewByPosition returns null
     * for positions that have no view.
     */
    private static String sizeShown(PicturesFragment fragment, int position) {
        View tile = fragment.recyclerView.getLayoutManager().findViewByPosition(position);
        return ((TextView) tile.findViewById(R.id.sizetxt)).getText().toString();
    }

    @Test
    public void listsPicturesNewestFirstWithTheirSizes() throws Exception {
        File dir = MediaTestSupport.folder(STATUSES);
        // With modification times of 1000000 and 3000000, new.png must come before old.jpg.
        // clip.mp4 and notes.txt have times between and above these, but they must be left out
        // because they are not pictures.
        MediaTestSupport.write(dir, "old.jpg", 1572864, 1000000L);
        MediaTestSupport.write(dir, "new.png", 1024, 3000000L);
        MediaTestSupport.write(dir, "clip.mp4", 10, 2000000L);
        MediaTestSupport.write(dir, "notes.txt", 10, 4000000L);

        PicturesFragment fragment = pictures(MediaTestSupport.startMain());
        assertEquals(2, fragment.mediaItems.size());
        assertEquals("new.png", fragment.mediaItems.get(0).name);
        assertEquals("old.jpg", fragment.mediaItems.get(1).name);
        // Thumbnails are laid out two to a row.
        assertEquals(2, ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).getSpanCount());
        // 1024 bytes is still shown in bytes. 1572864 bytes is 1572864 / 1048576 = 1.5, shown as
        // "1.50 MB". Both use two decimals.
        assertEquals("1024.00 Bytes", sizeShown(fragment, 0));
        assertEquals("1.50 MB", sizeShown(fragment, 1));
    }

    @Test
    public void firstStatusFolderThatExistsWins() throws Exception {
        // Both alternative folders exist but STATUSES does not. Only business.jpg is listed, so
        // the Business folder is checked before the GB one, and reading stops at the first folder
        // found.
        MediaTestSupport.write(MediaTestSupport.folder("GBWhatsApp/Media/.Statuses"), "gb.jpg", 10, 1000L);
        MediaTestSupport.write(MediaTestSupport.folder("WhatsApp Business/Media/.Statuses"), "business.jpg", 10, 1000L);

        PicturesFragment fragment = pictures(MediaTestSupport.startMain());
        assertEquals(1, fragment.mediaItems.size());
        assertEquals("business.jpg", fragment.mediaItems.get(0).name);
    }

    @Test
    public void withoutStatusFolderShowsNoMediaAndRefreshReadsAgain() throws Exception {
        // No folder is created, so the first read finds nothing and the empty notice shows.
        PicturesFragment fragment = pictures(MediaTestSupport.startMain());
        assertEquals(View.VISIBLE, fragment.noMediaView.getVisibility());
        assertEquals("No media", fragment.noMediaView.getText().toString());
        assertTrue(fragment.mediaItems.isEmpty());
        assertFalse(fragment.swipeRefresh.isRefreshing());

        File later = MediaTestSupport.write(MediaTestSupport.folder(STATUSES), "later.gif", 10, 1000L);
        // onRefresh reads again before returning: mediaItems, the empty notice and the refresh
        // indicator are already updated afterwards.
        fragment.onRefresh();
        assertEquals(1, fragment.mediaItems.size());
        assertEquals("later.gif", fragment.mediaItems.get(0).name);
        assertFalse(fragment.swipeRefresh.isRefreshing());
        assertEquals(View.GONE, fragment.noMediaView.getVisibility());
        // The RecyclerView lays out its new child only once the main looper has run its pending
        // work.
        MediaTestSupport.idle();
        assertEquals(1, fragment.recyclerView.getChildCount());

        // Passes the same views and file to the shared helper, so the return to the empty state is
        // checked the same way in every tab.
        MediaTestSupport.assertRefreshEmpties(fragment, fragment.recyclerView, fragment.noMediaView, later);
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPicture() throws Exception {
        File dir = MediaTestSupport.folder(STATUSES);
        MediaTestSupport.write(dir, "a.jpg", 10, 1000000L);
        MediaTestSupport.write(dir, "b.jpg", 10, 2000000L);
        PhantomStatus_MainContainor activity = MediaTestSupport.startMain();
        PicturesFragment fragment = pictures(activity);

        // Newest first puts b.jpg (2000000) at position 0 and a.jpg (1000000) at position 1, so
        // this taps a.jpg.
        fragment.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhantomStatus_ViewActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the tapped position and the whole list, so index 1 of the extra list is
        // the tapped picture.
        assertEquals(1, intent.getIntExtra("pos", -1));
        ArrayList<MediaItem> list = intent.getParcelableArrayListExtra("phantom_status_medialist");
        assertEquals(2, list.size());
        assertEquals("a.jpg", list.get(1).name);
    }

    @Test
    public void longPressSelectsAndDownloadAllSavesTheSelection() throws Exception {
        File dir = MediaTestSupport.folder(STATUSES);
        // Newest first gives c.jpg at 0, b.jpg at 1 and a.jpg at 2. The distinct sizes 11, 22 and
        // 33 let the saved copies be told apart by length.
        MediaTestSupport.write(dir, "a.jpg", 11, 1000000L);
        MediaTestSupport.write(dir, "b.jpg", 22, 2000000L);
        MediaTestSupport.write(dir, "c.jpg", 33, 3000000L);
        PhantomStatus_MainContainor activity = MediaTestSupport.startMain();
        PicturesFragment fragment = pictures(activity);

        // A long press starts selection mode with c.jpg. It hides the static toolbar and titles
        // the action mode with the selection count.
        MediaTestSupport.longPress(fragment.recyclerView, 0);
        assertEquals(View.GONE, PhantomStatus_MainContainor.toolbar.getVisibility());
        assertEquals("1", fragment.actionMode.getTitle().toString());
        // In selection mode a tap toggles a tile. Position 2 adds a.jpg, and the two taps on
        // position 1 add and then remove b.jpg, which leaves a count of 2.
        MediaTestSupport.tap(fragment.recyclerView, 2);
        MediaTestSupport.tap(fragment.recyclerView, 1);
        MediaTestSupport.tap(fragment.recyclerView, 1);
        assertEquals("2", fragment.actionMode.getTitle().toString());

        // Saving copies the selection into "Status Saver" under external storage. It then ends the
        // action mode, which clears the field and shows the toolbar again.
        assertTrue(fragment.menu.performIdentifierAction(R.id.downloadall, 0));
        MediaTestSupport.assertSavedNotice(activity);
        File saved = new File(Environment.getExternalStorageDirectory(), "Status Saver");
        assertEquals(33, new File(saved, "c.jpg").length());
        assertEquals(11, new File(saved, "a.jpg").length());
        assertFalse(new File(saved, "b.jpg").exists());
        assertNull(fragment.actionMode);
        assertEquals(View.VISIBLE, PhantomStatus_MainContainor.toolbar.getVisibility());
    }

    @Test
    public void aSaveThatFailsSaysSo() throws Exception {
        File gone = MediaTestSupport.write(MediaTestSupport.folder(STATUSES), "gone.jpg", 10, 1000L);
        PhantomStatus_MainContainor activity = MediaTestSupport.startMain();
        PicturesFragment fragment = pictures(activity);

        MediaTestSupport.longPress(fragment.recyclerView, 0);
        // Deleting the source after it is selected but before it is saved makes the copy fail. The
        // failure notice must show and no file may be left behind.
        gone.delete();
        assertTrue(fragment.menu.performIdentifierAction(R.id.downloadall, 0));
        MediaTestSupport.assertFailedNotice(activity);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Status Saver/gone.jpg").exists());
    }
}
