package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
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
public class MediaListFragment3Test {

    private static MediaListFragment3 video(PhantomStatus_MainContainor activity) {
        return (MediaListFragment3) activity.getSupportFragmentManager().getFragments().get(1);
    }

    @Test
    public void listsVideosWithPlayIconAndSizeAndOpensThePlayer() throws Exception {
        File dir = TabTestSupport.folder("WhatsApp/Media/.Statuses");
        TabTestSupport.write(dir, "clip.mp4", 1572864, 2000000L);
        TabTestSupport.write(dir, "photo.jpg", 10, 3000000L);
        PhantomStatus_MainContainor activity = TabTestSupport.startMain();
        MediaListFragment3 fragment = video(activity);

        assertEquals(1, fragment.mediaItems.size());
        View tile = fragment.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("1.50 MB", ((TextView) tile.findViewById(R.id.sizetxt)).getText().toString());
        assertEquals(R.drawable.circleplay,
                shadowOf(((ImageView) tile.findViewById(R.id.meditype)).getDrawable()).getCreatedFromResId());

        tile.findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhantomStatus_VideoPlayerView.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(dir, "clip.mp4").getAbsolutePath(), intent.getStringExtra("mediapath"));
        assertEquals("clip.mp4", intent.getStringExtra("name"));
    }

    @Test
    public void longPressSelectsAndDownloadAllSavesTheSelection() throws Exception {
        File dir = TabTestSupport.folder("WhatsApp/Media/.Statuses");
        TabTestSupport.write(dir, "a.mp4", 11, 1000000L);
        TabTestSupport.write(dir, "b.mp4", 22, 2000000L);
        PhantomStatus_MainContainor activity = TabTestSupport.startMain();
        MediaListFragment3 fragment = video(activity);

        TabTestSupport.longPress(fragment.recyclerView, 1);
        assertEquals(View.GONE, PhantomStatus_MainContainor.toolbar.getVisibility());
        assertEquals("1", fragment.actionMode.getTitle().toString());
        TabTestSupport.tap(fragment.recyclerView, 0);
        TabTestSupport.tap(fragment.recyclerView, 0);
        assertEquals("1", fragment.actionMode.getTitle().toString());

        assertTrue(fragment.menu.performIdentifierAction(R.id.downloadall, 0));
        TabTestSupport.idle();
        File saved = new File(Environment.getExternalStorageDirectory(), "Status Saver");
        assertEquals(11, new File(saved, "a.mp4").length());
        assertFalse(new File(saved, "b.mp4").exists());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("view", false));
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.down_txt), snackbar.getText().toString());
        assertNull(fragment.actionMode);
        assertEquals(View.VISIBLE, PhantomStatus_MainContainor.toolbar.getVisibility());
    }
}
