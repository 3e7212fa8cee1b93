package app.media;

public class RefreshRunnable implements Runnable {
	public final MediaListFragment fragment;

	public RefreshRunnable(MediaListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.swipeRefresh.setRefreshing(true);
		fragment.loadMedia();
	}
}
