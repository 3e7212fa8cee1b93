/*
 * Posted from PicturesFragment.onCreateView to show the spinner and then run loadMedia, which
 * stops it.
 */
package app.media;

public class PicturesRefreshRunnable implements Runnable {
	public final PicturesFragment fragment;

	public PicturesRefreshRunnable(PicturesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.swipeRefresh.setRefreshing(true);
		fragment.loadMedia();
	}
}
