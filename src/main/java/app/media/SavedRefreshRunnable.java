/*
 * Turns on the owning fragment's refresh spinner and then asks the fragment to load its media, so
 * the spinner is already showing while loading runs.
 */
package app.media;

/**
 * Posted after the view is created, so the spinner shows and the media loads once the layout is
 * ready.
 */
public class SavedRefreshRunnable implements Runnable {

    public final SavedFragment fragment;

    public SavedRefreshRunnable(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.loadMedia();
    }
}
