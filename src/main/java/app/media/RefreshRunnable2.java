package app.media;

/**
 * Posted after the view is created, so the spinner shows and the media loads once the layout is
 * ready.
 */
public class RefreshRunnable2 implements Runnable {

    public final MediaListFragment2 fragment;

    public RefreshRunnable2(MediaListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaListFragment2 MediaListFrag = fragment;
        MediaListFrag.swipeRefreshLayout.setRefreshing(true);
        MediaListFrag.loadMedia();
    }
}
