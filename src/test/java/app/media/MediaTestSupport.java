/*
 * Helpers for Robolectric tests of the media lists. They create status folders and files on the
 * emulated external storage, and start the main activity and drain its paused main looper so that
 * posted refreshes run. They also press list rows at their centre with raw touch events while
 * advancing the looper clock, and check what a save leaves behind.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Files on Robolectric's external storage, the main screen as it starts, touches on a list, and
 * the notice that a save leaves.
 */
public final class MediaTestSupport {

    public static File folder(String path) {
        // The path is relative to the external storage root, so "WhatsApp/Media/.Statuses" creates
        // the first folder that loadMedia checks.
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir;
    }

    public static File write(File dir, String name, int bytes, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are all zeros, and only the count matters, because loadMedia derives the
            // size text from the length. For example, 1536 bytes gives "1.50 KB".
            out.write(new byte[bytes]);
        }
        // The time is set after the stream closes, because writing would otherwise update the
        // modification time again.
        file.setLastModified(modified);
        return file;
    }

    /** The main screen after its start-up work, the posted refreshes included, has run. */
    public static PhantomStatus_MainContainor startMain() {
        PhantomStatus_MainContainor activity = Robolectric.setupActivity(PhantomStatus_MainContainor.class);
        idle();
        return activity;
    }

    public static void idle() {
        // Runs everything already queued on the main looper, such as the refresh runnables posted
        // from onCreateView.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a save: the "view" preference is set and the snackbar tells of it. */
    public static void assertSavedNotice(Activity activity) {
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("view", false));
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.down_txt), snackbar.getText().toString());
    }

    /** After a save that failed: the snackbar says so. */
    public static void assertFailedNotice(Activity activity) {
        idle();
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.down_fail), snackbar.getText().toString());
    }

    /** Deletes the files, in order, then a refresh leaves no rows and shows the no-media text. */
    public static void assertRefreshEmpties(SwipeRefreshLayout.OnRefreshListener fragment, RecyclerView list,
                                            TextView noMedia, File... gone) {
        for (File file : gone) {
            // delete results are ignored, so a file that survives keeps its row and fails the
            // child count check.
            file.delete();
        }
        fragment.onRefresh();
        idle();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, noMedia.getVisibility());
    }

    public static void longPress(RecyclerView list, int position) {
        // Holding 100 ms past the long-press timeout lets a press-and-hold handler fire before the
        // up event.
        touch(list, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    public static void tap(RecyclerView list, int position) {
        // 10 ms is far below the long-press timeout, so the touch ends as a tap.
        touch(list, position, 10);
    }

    private static void touch(RecyclerView list, int position, long heldMillis) {
        // The row must be laid out, because findViewByPosition returns null for a row that is not
        // on screen.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock lets delayed callbacks, such as a long-press timer, fire
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // past the double-tap timeout, so the next touch is a press of its own, laid out as on screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }
}
