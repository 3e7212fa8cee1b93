/*
 * Loads status images into a grid and copies a chosen subset to external storage. loadMedia is the
 * only loader: onActivityCreated, the PicturesRefreshRunnable posted from onCreateView and a swipe
 * all call it. Each run builds a new mediaItems list, a new MediaAdapter and a new touch listener.
 * The adapter, OpenPictureClickListener and toggleSelection all index that shared list by
 * position. Selection state lives in selectionMode, selectedItems and actionMode.
 * PicturesSelectionListener opens the mode and toggles items, actionCallback copies the files on
 * download, and onDestroyActionMode resets all three.
 */
package app.media;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.PhantomStatus_SquaredImageView;
import com.dorraro.statussaverforwhatsup.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists the image files from the first status folder that exists, newest first, in a two-column
 * grid. A long press starts multi-select, and "download all" copies the selected files into
 * "Status Saver" on external storage.
 */
public class PicturesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;
	public MediaAdapter adapter;
	/**
	 * mediaDir and files hold the folder and the listing from the latest load that found a folder.
	 * files is sorted in place, newest first.
	 */
	public File mediaDir, files[];
	public RelativeLayout coordinatorLayout;
	public String mediaPath;
	public TextView noMediaView;
	/**
	 * Replaced by a new list on every loadMedia call. The adapter, OpenPictureClickListener and
	 * toggleSelection all read it by position.
	 */
	public ArrayList<MediaItem> mediaItems;
	/**
	 * Non-null only from the long press that starts the mode until onDestroyActionMode.
	 * toggleSelection changes nothing while it is null.
	 */
	public ActionMode actionMode;
	/**
	 * Set by PicturesSelectionListener on the first long press and cleared in onDestroyActionMode.
	 * Plain taps toggle items only while it is true.
	 */
	public boolean selectionMode = false;
	/**
	 * Shared with the adapter, which draws a tick for each member. PicturesSelectionListener swaps
	 * in a new list when a selection begins.
	 */
	public ArrayList<MediaItem> selectedItems = new ArrayList<>();
	/**
	 * Held so the next load can detach it before it adds a new one.
	 */
	private RecyclerTouchListener touchListener;

	/**
	 * Drives the contextual action bar that PicturesSelectionListener starts. Its download item
	 * copies files. However the mode ends, onDestroyActionMode then resets the selection.
	 */
	public ActionMode.Callback actionCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_multi_select, menu);
			// Kept so the action menu can be reached after creation.
			PicturesFragment.this.menu = menu;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode actionMode,
										   Menu menu) {
			// False means the menu is left unchanged.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.downloadall:
					// One snackbar is shown per file: the saved notice, or for a failed copy the
					// failure notice.
					if (selectedItems.size() > 0) {
						for (int i = 0; i < selectedItems.size(); i++) {
							String file_path = selectedItems.get(i).path;
							String filename = selectedItems.get(i).name;
							System.out.println
									("String file path :" + file_path);
							System.out.println
									("String file filename :" + filename);
							// Created on first use. If the folder already exists, only its path is
							// printed.
							String destination = Environment.getExternalStorageDirectory() + "/Status Saver";
							File direct = new File(destination);

							if (!direct.exists()) {
								direct.mkdirs();
							} else {
								System.out.println("directory created : " + direct.getAbsolutePath());
							}



							try {
								// Copies under the item's own name, so FileUtils.copyFile
								// overwrites a file that already has that name in the folder.
								FileUtils.copyFile(new File(file_path), new File(destination, filename));

							} catch (IOException e) {
								e.printStackTrace();
								Snackbar.make(coordinatorLayout, requireActivity().getString(R.string.down_fail), Snackbar.LENGTH_LONG).show();
								// continue skips the green success snackbar for this file and goes
								// on to the next one, so one failed copy does not stop the batch.
								continue;
							}
							Snackbar snackBar = Snackbar.make(coordinatorLayout, requireActivity().getString(R.string.down_txt), Snackbar.LENGTH_LONG);
							View snackbarView = snackBar.getView();
							// snackbar_text is the Material snackbar's message view. Only the
							// notice for a successful copy is recoloured green.
							TextView snackBarText = snackbarView.findViewById(R.id.snackbar_text);
							snackBarText.setTextColor(Color.GREEN);
							snackBar.show();
						}
						// The flag is written after the loop whether or not any copy succeeded.
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
						SharedPreferences.Editor edit = preferences.edit();
						// Written only when at least one item was selected.
						edit.putBoolean("view", true);
						edit.commit();
						// Redraws before the mode ends. onDestroyActionMode redraws again once the
						// selection is emptied.
						adapter.notifyDataSetChanged();


						// Finishing ends in onDestroyActionMode, which clears the selection.
						if (actionMode != null) {
							actionMode.finish();
							PhantomStatus_MainContainor.toolbar.setVisibility(View.VISIBLE);
						}
					}


					// Returns handled even for an empty selection, and in that case the mode stays
					// open.
					return true;

				default:
					// Any other menu item is reported as not handled.
					return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

			// A new empty list, not a cleared one, so a rebind shows no ticks and later toggles
			// start from zero.
			PhantomStatus_MainContainor.toolbar.setVisibility(View.VISIBLE);
			actionMode = null;
			selectionMode = false;
			selectedItems = new ArrayList<>();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}


		}
	};
	public Menu menu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same list layout as SavedFragment.
		View view = inflater.inflate(R.layout.phantom_status_medialist, container, false);


		coordinatorLayout = view.findViewById(R.id.coordinatorLayout);


		noMediaView = view.findViewById(R.id.novideo);
		recyclerView = view.findViewById(R.id.recycler_view);




		swipeRefresh = view.findViewById(R.id.simpleSwipeRefreshLayout);
		// A pull-to-refresh calls onRefresh, which reloads the folder.
		swipeRefresh.setOnRefreshListener(this);


		swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
				android.R.color.holo_green_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_blue_dark);


		// Posted so it runs after the view is laid out. loadMedia also runs from
		// onActivityCreated, so this posted run loads the folder a second time with the spinner
		// shown.
		swipeRefresh.post(new PicturesRefreshRunnable(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// First load. It needs the views found in onCreateView, because loadMedia writes to
		// swipeRefresh and noMediaView on every path.
		loadMedia();
	}

	/**
	 * Picks the status folder, then lists and sorts it and filters images into a new mediaItems.
	 * It then either installs a new adapter and touch listener or shows "No media". It runs on the
	 * caller's thread, so listing and sizing happen on the UI thread for the lifecycle, post and
	 * swipe callers alike.
	 */
	public void loadMedia() {
		mediaItems = new ArrayList<>();


		// This first value is always replaced by the if/else chain below.
		String medialocation = "/GBWhatsApp/Media/.Statuses/";


		File gbwstatus = new File(Environment.getExternalStorageDirectory() + "/GBWhatsApp/Media/.Statuses/");

		File wbstatus = new File(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses/");

		File waStatus = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");

		// The folders are checked in a fixed order and the first one that exists wins. The
		// fallback path is not created here, so unless it already exists the "No media" branch is
		// taken.
		if (waStatus.exists()) {
			medialocation = "/WhatsApp/Media/.Statuses";

		} else if (wbstatus.exists()) {
			medialocation = "/WhatsApp Business/Media/.Statuses/";

		} else if (gbwstatus.exists()) {
			medialocation = "/GBWhatsApp/Media/.Statuses/";

		} else {

			medialocation = "/santi";
		}


		if (medialocation.contains("/santi")) {
			// Only the top-level folder of the first-checked status path is created here.
			// mediaPath is still built from "/santi" below.
			File dir = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp");
			dir.mkdirs();
		}
		System.out.println
				("medialocation : " + medialocation);
		mediaPath = medialocation;
		// getExternalStorageDirectory has no trailing slash, so every location string starts with
		// "/".
		mediaPath = Environment.getExternalStorageDirectory() + mediaPath;
		System.out.println("media locarion : " + mediaPath);

		// Unlike the empty-listing branch further down, this path does not notify an existing
		// adapter.
		if (!new File(mediaPath).exists()) {
			swipeRefresh.setRefreshing(false);
			noMediaView.setVisibility(View.VISIBLE);
			noMediaView.setText("No media");
		} else {
			mediaDir = new File(mediaPath);

			// listFiles returns null when the path is not a readable directory. Both uses below
			// check for that.
			files = mediaDir.listFiles();


			// Newest first. It compares instead of subtracting, so large timestamp gaps cannot
			// overflow an int. Ties keep order 0.
			if (files != null && files.length > 1) {
				Arrays.sort(files, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						File file1 = (File) o1;
						File file2 = (File) o2;
						return file1.lastModified() > file2.lastModified()
								? -1 : (file1.lastModified() < file2.lastModified() ? 1 : 0);
					}
				});

			}

			if (files != null && files.length > 0) {

				for (int i = 0; i < files.length; i++) {

					String file_name = files[i].getName();

					String video_filesize;

					long total_bytes = 0;

					long file_size = files[i].length();   // get file size in bytes
					total_bytes = file_size;

					// Each unit must be strictly above 1. For example, 1,572,864 bytes gives
					// K=1536 and MB=1.5, shown as "1.50 MB". Exactly 1024 bytes gives K=1.0, shown
					// as "1024.00 Bytes".
					double K = total_bytes / 1024.0;
					double MB = K / 1024;
					double GB = MB / 1024;
					double TB = GB / 1024;

					DecimalFormat formatter = new DecimalFormat("0.00");

					if (TB > 1) {
						video_filesize = formatter.format(TB) + " TB";
					} else if (GB > 1) {
						video_filesize = formatter.format(GB) + " GB";
					} else if (MB > 1) {
						video_filesize = formatter.format(MB) + " MB";
					} else if (K > 1) {
						video_filesize = formatter.format(K) + " KB";
					} else {
						// Formats the raw long, so a 500-byte file shows as "500.00 Bytes".
						video_filesize = formatter.format(file_size) + " Bytes";
					}

					long date = files[i].lastModified();
					Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
					calendar.setTimeInMillis(date);
					String dateString = DateFormat.format("dd-MM-yyyy", calendar).toString();

					String fullpath = files[i].getAbsolutePath();


					// Matching is by substring and is case-sensitive apart from ".JPG". So
					// "x.jpg.bak" is kept and "X.PNG" is dropped. Files that fail every test are
					// skipped.
					if (file_name.contains(".jpg")
							|| file_name.contains(".png")
							|| file_name.contains(".jpeg")
							|| file_name.contains(".JPG")
							|| file_name.contains(".gif")) {
						// Only the name, the formatted size and the absolute path are filled in.
						// The last two arguments are null.
						mediaItems.add(new MediaItem(file_name, video_filesize, fullpath, null, null));
					}


				}

			}

			// Stops the spinner started by PicturesRefreshRunnable or a swipe.
			swipeRefresh.setRefreshing(false);

			if (mediaItems.size() > 0) {
				noMediaView.setVisibility(View.GONE);

				// Every load builds a fresh adapter and layout manager.
				adapter = new MediaAdapter();

				RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
				recyclerView.setLayoutManager(mLayoutManager);

				recyclerView.setAdapter(adapter);
				recyclerView.getItemAnimator().setChangeDuration(0);
				// a reload must not stack another touch listener on the list
				if (touchListener != null) {
					recyclerView.removeOnItemTouchListener(touchListener);
				}
				// Taps and long presses on rows go to PicturesSelectionListener, which drives
				// selection. The thumbnail's own click listener opens the viewer.
				touchListener = new RecyclerTouchListener(getActivity(), recyclerView,
						new PicturesSelectionListener(this));
				recyclerView.addOnItemTouchListener(touchListener);

			} else {
				// mediaItems is already the new empty list, so an old adapter redraws with no
				// rows.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				noMediaView.setVisibility(View.VISIBLE);
				noMediaView.setText("No media");
			}

		}
	}

	/**
	 * -1 is RecyclerView's "no position" and is ignored. Selection changes only while action mode
	 * is open.
	 */
	public void toggleSelection(int position) {
		if (position != RecyclerView.NO_POSITION) {

			if (actionMode != null) {


				String title = "";
				// Membership goes through List.contains and remove, so it follows MediaItem's
				// equals.
				if (selectedItems.contains(mediaItems.get(position))) {

					selectedItems.remove(mediaItems.get(position));

				} else {
					selectedItems.add(mediaItems.get(position));
				}

				// The title shows the selected count, or stays blank at zero.
				if (selectedItems.size() > 0) {
					// Appending the count to an empty string turns it into text, so three selected
					// items give the title "3".
					title = title + selectedItems.size();
					actionMode.setTitle(title);
				} else {
					actionMode.setTitle("");
				}
				if (adapter != null) {

					// A full redraw makes every visible cell reread its tick state.
					adapter.notifyDataSetChanged();
				}
			}

		}
	}


	@Override
	public void onRefresh() {
		// A swipe runs the same full reload. The layout is already spinning, and loadMedia stops
		// the spinner.
		loadMedia();

	}


	/**
	 * Reads the fragment's mediaItems and selectedItems directly, so any change to either needs a
	 * notify.
	 */
	public class MediaAdapter extends RecyclerView.Adapter {

		/**
		 * Exposed so OpenPictureClickListener can reach the fragment's activity and its list.
		 */
		final PicturesFragment fragment = PicturesFragment.this;

		public MediaAdapter() {
		}

		public class MediaViewHolder extends RecyclerView.ViewHolder {
			public PhantomStatus_SquaredImageView thumbnail;
			public TextView sizeText;
			public ImageView overlay;
			public ImageView typeIcon;


			public MediaViewHolder(View view) {
				super(view);
				thumbnail = view.findViewById(R.id.thumbnail);
				typeIcon = view.findViewById(R.id.meditype);
				sizeText = view.findViewById(R.id.sizetxt);
				overlay = view.findViewById(R.id.overlayview);
			}
		}

		@Override
		public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Cells use the same item layout as SavedFragment's grid.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phantom_status_downmediaitem, parent, false);

			return new MediaViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MediaViewHolder viewHolder = (MediaViewHolder) holder;

			String file_name = mediaItems.get(position).name;
			// A tick marks a selected item. The overlay colour is set only on the unselected
			// branch.
			if (selectedItems.contains(mediaItems.get(position))) {

				viewHolder.typeIcon.setVisibility(View.VISIBLE);
				viewHolder.typeIcon.setImageResource(R.drawable.tick);
			} else {

				viewHolder.typeIcon.setVisibility(View.GONE);
				viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.list_item_normal_state));
			}

			if (file_name.contains(".mp4")) {

				viewHolder.typeIcon.setImageResource(R.drawable.circleplay);
				Glide.with(getActivity()).load(Uri.fromFile(new File(mediaItems.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(viewHolder.thumbnail);
			} else if (file_name.contains(".gif")) {
				viewHolder.typeIcon.setImageResource(R.drawable.gif);
				Glide.with(getActivity()).load(Uri.fromFile(new File(mediaItems.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(viewHolder.thumbnail);
			} else {

				// Loads straight from the file path. Memory caching is skipped, while Glide's disk
				// cache keeps both the source and the resized data.
				Glide.with(getActivity()).load(Uri.fromFile(new File(mediaItems.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(viewHolder.thumbnail);
			}

			// size is the text formatted in loadMedia, such as "1.50 MB".
			viewHolder.sizeText.setText(mediaItems.get(position).size);
			// The position is captured at bind time, so it stays right only until the list changes
			// and rows rebind.
			viewHolder.thumbnail.setOnClickListener(new OpenPictureClickListener(this, position));


		}

		@Override
		public int getItemCount() {
			// Reads the live outer field, so once loadMedia replaces the list the count follows it
			// on the next notify.
			return mediaItems.size();
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so an item's id changes whenever items shift.
			return position;
		}
	}
}
