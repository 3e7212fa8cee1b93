/*
 * Wraps a VideoFragment so that its first load can be posted to the view's message queue. The
 * fragment must already have its views bound by onCreateView, because run uses swipeRefreshLayout
 * directly and loadMedia reads the other views.
 */
package app.media;

/**
 * Runnable for starting refreshing of fragment.
 */
public class VideoRefreshRunnable implements Runnable {

    /**
     * The fragment containing the target RecyclerView.
     */
    public final VideoFragment fragment;

    /**
     * Contructor
     *
     * @param fragment The fragment containing the target RecyclerView.
     */
    public VideoRefreshRunnable(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted from onCreateView so that it runs after the layout is attached. It shows the
        // spinner before loading, and loadMedia stops it once the directory has been read.
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.loadMedia();
    }

}
