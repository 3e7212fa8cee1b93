/*
 * Lists the files saved in the "Status Saver" folder, which is the same folder that
 * PicturesFragment's download action copies into. loadMedia rebuilds mediaItems, the adapter and
 * the touch listener on each run. It is called from onActivityCreated, the posted
 * SavedRefreshRunnable and swipes. The adapter and OpenSavedClickListener read mediaItems by
 * position. toggleSelection and actionModeCallback share selectedItems and actionMode. Delete
 * removes files from disk and from mediaItems, and onDestroyActionMode then resets the selection
 * state.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.PhantomStatus_SquaredImageView;
import com.dorraro.statussaverforwhatsup.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

/**
 * Shows the media files found in the "Status Saver" folder on external storage as a two-column
 * grid, with swipe-to-refresh and a long-press selection mode for deleting files.
 */
public class SavedFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public MediaAdapter adapter;
    /**
     * Replaced by a new list on every load. The adapter, toggleSelection, the delete action and
     * OpenSavedClickListener all index or edit it.
     */
    public ArrayList<MediaItem> mediaItems;
    public TextView noMediaView;
    /**
     * Cleared together with the rest of the selection state in onDestroyActionMode.
     */
    public boolean selectionMode = false;
    public boolean viewCreated = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String statusLocation;
    public File statusDir;
    /**
     * Sorted in place by loadMedia, newest first.
     */
    public File[] statuses;
    /**
     * Null when no selection mode is open. toggleSelection and the delete action both check it.
     */
    public ActionMode actionMode;
    /**
     * Menu captured in onCreateActionMode.
     */
    public Menu actionMenu;
    /**
     * Held so the next load can detach it before it adds a new one.
     */
    private RecyclerTouchListener touchListener;
    /**
     * Items picked in selection mode. MediaItem does not override equals, so contains and remove
     * match by object identity. A selection only matches items in the current mediaItems list.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList();

    public SavedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.phantom_status_medialist, container, false);
        noMediaView = view.findViewById(R.id.novideo);
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        // A swipe calls onRefresh, which reloads the folder.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        /**
         * Shows the refresh animation and loads the media once the layout is ready
         */
        swipeRefreshLayout.post(new SavedRefreshRunnable(SavedFragment.this));

        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadMedia runs here and also from the posted runnable, so the folder is read twice when
        // the screen first appears.
        loadMedia();
    }

    /**
     * Builds a fresh mediaItems list on every call, so a refresh replaces the previous contents
     * instead of adding to them.
     */
    public void loadMedia() {

        mediaItems = new ArrayList<MediaItem>();

        // Built as Environment.getExternalStorageDirectory() + "/Status Saver", the same path
        // PicturesFragment writes to.
        statusLocation = "Status Saver";
        statusLocation = Environment.getExternalStorageDirectory() + "/" + statusLocation;


        System.out.println("media locarion : " + statusLocation);


        // Folder does not exist yet
        if (!new File(statusLocation).exists()) {
            swipeRefreshLayout.setRefreshing(false);
            if (adapter != null) {
                // mediaItems is already the new empty list, so an old adapter redraws with no
                // rows.
                adapter.notifyDataSetChanged();
            }
            noMediaView.setVisibility(View.VISIBLE);
            noMediaView.setText("No media");
            // Returns before the listing code, so this path installs no adapter and no touch
            // listener.
            return;
        }

        statusDir = new File(statusLocation);

        // listFiles returns null if the path is not a directory or cannot be read; the null checks
        // below cover that case.
        statuses = statusDir.listFiles();

        // Newest files first
        if (statuses != null && statuses.length > 1) {
            // Sorts newest first by lastModified. Arrays.sort on objects is stable, so files with
            // equal times keep their listing order.
            Arrays.sort(statuses, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }

            });
        }

        if (statuses != null && statuses.length > 0) {

            for (int i = 0; i < statuses.length; i++) {
                String name = statuses[i].getName();
                long length = statuses[i].length();
                long datetime = statuses[i].lastModified();
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis(datetime);
                String datee = DateFormat.format("dd-MM-yyyy", cal).toString();

                double bytes = length;
                // Each unit is the previous one divided by 1024. For example, 1,572,864 bytes is
                // 1536 KB, which is 1.5 MB and shows as "1.50 MB". The thresholds are strict, so
                // exactly 1024 bytes shows as "1024.00 Bytes".
                double kilobytes = (bytes / 1024);
                double megabytes = (kilobytes / 1024);
                double gigabytes = (megabytes / 1024);
                double terabytes = (gigabytes / 1024);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                String size = "";

                if (terabytes > 1) {
                    size = decimalFormat.format(terabytes) + " TB";
                } else if (gigabytes > 1) {
                    size = decimalFormat.format(gigabytes) + " GB";
                } else if (megabytes > 1) {
                    size = decimalFormat.format(megabytes) + " MB";
                } else if (kilobytes > 1) {
                    size = decimalFormat.format(kilobytes) + " KB";
                } else {
                    // bytes holds the raw count here, so a 300-byte file shows as "300.00 Bytes".
                    size = decimalFormat.format(bytes) + " Bytes";
                }
                String path = statuses[i].getAbsolutePath();
                {
                    // Matches the extension anywhere in the name, not only at the end. The match
                    // is case-sensitive except for the separate .JPG check. Files that match
                    // nothing are skipped.
                    if (name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg")
                            || name.contains(".JPG") || name.contains(".gif") || name.contains(".mp4")) {
                        // Unlike PicturesFragment, this keeps .mp4 names, which is why the adapter
                        // and OpenSavedClickListener both branch on them.
                        mediaItems.add(new MediaItem(name, size, path, null,
                                null));
                    }
                }
            }
        }

        // Stops the spinner, whether the load came from the posted SavedRefreshRunnable or from a
        // swipe.
        swipeRefreshLayout.setRefreshing(false);

        // Each load with at least one item builds a new adapter and layout manager, so the grid
        // always reflects the list just read.
        if (mediaItems.size() > 0) {
            noMediaView.setVisibility(View.GONE);
            adapter = new MediaAdapter();
            recyclerView
                    .setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // a reload must not stack another touch listener on the list
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            // Taps and long presses on rows go to SavedSelectionListener. The thumbnail's own
            // click listener opens the viewer.
            touchListener = new RecyclerTouchListener(
                            getActivity(), recyclerView,
                            new SavedSelectionListener(this));
            recyclerView
                    .addOnItemTouchListener(touchListener);
        } else {
            // Redraws the old adapter against the new empty list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Show the "No media" message on screen
            noMediaView.setVisibility(View.VISIBLE);
            noMediaView.setText("No media");
        }

    }

    /**
     * Reads the fragment's mediaItems by position, so list edits followed by notifyDataSetChanged
     * show up directly.
     */
    public class MediaAdapter extends RecyclerView.Adapter {

        // Owning fragment, used by the item click listeners
        public final SavedFragment fragment = SavedFragment.this;

        // Define a ViewHolder class
        public class MediaViewHolder extends RecyclerView.ViewHolder {

            public PhantomStatus_SquaredImageView thumbnailView;
            public ImageView overlayView;
            public ImageView typeIcon;
            public TextView sizeText;

            public MediaViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView
                        .findViewById(R.id.thumbnail);
                typeIcon = itemView
                        .findViewById(R.id.meditype);
                sizeText = itemView
                        .findViewById(R.id.sizetxt);

                overlayView = itemView
                        .findViewById(R.id.overlayview);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // Inflates the same cell layout as PicturesFragment's grid.
            LayoutInflater layoutInflater = LayoutInflater.from(parent
                    .getContext());

            View itemView = layoutInflater.inflate(
                    R.layout.phantom_status_downmediaitem, parent,
                    false);

            return new MediaViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;

            String mediaName = mediaItems.get(position).name;
            System.out.println("media Name : " + mediaName);

            // A selected item shows a tick in typeIcon. Other items get the normal overlay colour,
            // and the play icon is shown only for .mp4 files.
            if (selectedItems.contains(mediaItems.get(position))) {
                mediaHolder.typeIcon.setVisibility(View.VISIBLE);
                // The tick goes into the background drawable. The image resource set further down
                // for .mp4 and .gif names is drawn on top of it.
                mediaHolder.typeIcon
                        .setBackgroundResource(R.drawable.tick);
            } else {
                if (mediaName.contains(".mp4")) {
                    mediaHolder.typeIcon.setVisibility(View.VISIBLE);
                    mediaHolder.typeIcon
                            .setBackgroundResource(R.drawable.circleplay);
                } else {
                    mediaHolder.typeIcon.setVisibility(View.GONE);
                }
                mediaHolder.overlayView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.list_item_normal_state));
            }

            RequestBuilder<Drawable> thumbnail = null;
            // All three branches load the file with the same Glide options; they differ only in
            // the type icon they set.
            if (mediaName.contains(".mp4")) {
                mediaHolder.typeIcon
                        .setImageResource(R.drawable.circleplay);
                thumbnail =
                        Glide.with(getActivity()).load(Uri.fromFile(new File(mediaItems.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true);

            } else if (mediaName.contains(".gif")) {
                mediaHolder.typeIcon
                        .setImageResource(R.drawable.gif);
                thumbnail =
                        Glide.with(getActivity()).load(Uri.fromFile(new File(mediaItems.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true);

            } else {
                thumbnail =
                        Glide.with(getActivity()).load(Uri.fromFile(new File(mediaItems.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true);
            }

            // Starts the load into this cell. Glide drops any earlier request aimed at the same
            // view, so recycled cells do not show a stale image.
            thumbnail.into(mediaHolder.thumbnailView);

            String size = mediaItems.get(position).size;
            mediaHolder.sizeText.setText(size);

            // The listener keeps the position from bind time and uses it later to index
            // mediaItems.
            mediaHolder.thumbnailView
                    .setOnClickListener(new OpenSavedClickListener(this,
                            position));
        }

        @Override
        public int getItemCount() {
            // Reads the live list field, so the count follows whatever loadMedia or the delete
            // action last left in it.
            return mediaItems.size();
        }

    }

    /**
     * Does nothing when pos is -1 or no action mode is active. The title shows the selected count
     * and is blank at zero. A full refresh redraws the ticks.
     */
    public void toggleSelection(int pos) {
        if (pos != RecyclerView.NO_POSITION && actionMode != null) {
            if (selectedItems.contains(mediaItems.get(pos))) {
                selectedItems.remove(mediaItems.get(pos));
            } else {
                selectedItems.add(mediaItems.get(pos));
            }

            // With three items selected, tapping one of them removes it, and the title goes from
            // "3" to "2".
            if (selectedItems.size() > 0)
                actionMode.setTitle("" + selectedItems.size());
            else
                actionMode.setTitle("");
            if (adapter != null)
                adapter.notifyDataSetChanged();

        }

    }


    @Override
    public void onRefresh() {
        // A swipe reload. The layout is already spinning, and loadMedia stops it.
        loadMedia();

    }


    /**
     * Handles the selection action bar. Delete removes each selected file from disk and, when that
     * succeeds, from mediaItems, then finishing the mode restores the main toolbar.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {


            switch (item.getItemId()) {

                case R.id.action_delete:

                    // An empty selection still returns true and leaves the mode open.
                    if (selectedItems.size() > 0) {

                        // Files are deleted one at a time. A failed delete leaves that item on
                        // disk and in the grid, and the loop carries on.
                        for (int j = 0; j < selectedItems.size(); j++) {
                            File f = new File(selectedItems.get(j).path);

                            System.out.println("called : " + f);

                            if (f.delete()) {
                                // List.remove(Object) takes out the first matching item.
                                // selectedItems itself is left unchanged here.
                                mediaItems.remove(selectedItems.get(j));
                            }
                        }

                        // One redraw after the whole loop shows all removals at once.
                        adapter.notifyDataSetChanged();

                        if (actionMode != null) {
                            PhantomStatus_MainContainor.toolbar.setVisibility(View.VISIBLE);
                            // finish leads to onDestroyActionMode, which empties selectedItems and
                            // redraws again.
                            actionMode.finish();
                        }
                    }

                    return true;

                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the action mode start with the delete menu.
            mode.getMenuInflater().inflate(R.menu.multi_delet, menu);
            actionMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu was not changed.
            return false;
        }

        // Runs whenever the mode ends. It restores the toolbar and resets selection state, so the
        // next long press starts with an empty selection.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            PhantomStatus_MainContainor.toolbar.setVisibility(View.VISIBLE);
            actionMode = null;
            selectionMode = false;
            // A new list rather than clear(), so the adapter's next redraw finds no ticks.
            selectedItems = new ArrayList<MediaItem>();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


}
