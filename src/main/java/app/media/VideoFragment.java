/*
 * Builds a grid of status videos from one folder on external storage and lets the user pick
 * several of them to copy. loadMedia fills mediaItems and, when it finds any, installs a fresh
 * MediaAdapter and touch listener. VideoSelectionListener turns touches into toggleSelection
 * calls, which edit selectedItems and redraw the grid. The action mode callback copies the
 * selection, and its onDestroyActionMode resets selectedItems, isSelecting and actionMode. Views
 * are bound in onCreateView. loadMedia then runs from onActivityCreated, from a posted
 * VideoRefreshRunnable, and on every pull-to-refresh.
 */
package app.media;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment that lists the .mp4 files from the first existing status directory in a two-column
 * grid. A long press starts multi-select, and the selected files can then be copied into "Status
 * Saver" on external storage. Pull-to-refresh rebuilds the whole list.
 */
public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Every loadMedia rebuilds this as a new list. The adapter, the click listeners bound to
     * positions and toggleSelection all index into whichever list is current, so a position always
     * means a row of the latest load.
     */
    public ArrayList<MediaItem> mediaItems;
    public RecyclerView recyclerView;
    public TextView noVideoText;
    /**
     * mediaDir and mediaFiles are set only when the status folder exists, and keep the previous
     * load's values otherwise.
     */
    public File mediaDir;
    /**
     * Absolute path of the folder chosen by the last loadMedia, for example the storage root plus
     * "/WhatsApp/Media/.Statuses".
     */
    public String mediaLocation;
    public File[] mediaFiles;
    /**
     * Null until a load finds a video. Each load with videos makes a new one, and a load without
     * videos keeps the old one and only notifies it.
     */
    public MediaAdapter mediaAdapter;
    /**
     * Parent view for every snackbar the action mode shows.
     */
    public RelativeLayout coordinatorLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null only while the contextual bar is open. VideoSelectionListener sets it and
     * onDestroyActionMode clears it, and toggleSelection ignores touches while it is null.
     */
    public ActionMode actionMode;
    /**
     * Holds the items marked in the current action mode. A new long-press session and
     * onDestroyActionMode replace it with a new empty list, so never keep a reference to it across
     * sessions.
     */
    public ArrayList<MediaItem> selectedItems;
    /**
     * This is true from the first long-press until the action mode is destroyed. While it is true,
     * a plain tap on an item toggles its selection.
     */
    public boolean isSelecting = false;
    public Menu menu;
    /**
     * Kept only so the next loadMedia can remove it before attaching a new one.
     */
    private RecyclerTouchListener touchListener;


    /**
     * Called by the SwipeRefreshLayout on a pull. Every path through loadMedia turns the spinner
     * off, so nothing here has to.
     */
    @Override
    public void onRefresh()
    {

        loadMedia();

    }


    public VideoFragment()
    {
        // It is created here because onBindViewHolder reads it on every bind, before any
        // long-press has happened.
        selectedItems=new ArrayList<>();

    }

    /**
     * Raw-typed adapter over the fragment's mediaItems field. It reads the field on each call
     * instead of holding its own list, so after loadMedia swaps in a new list a notify is enough
     * to show it.
     */
    public class MediaAdapter extends RecyclerView.Adapter
    {

        // Owning fragment, used by the item click listener
        final VideoFragment fragment = VideoFragment.this;


        /**
         * Holds the four views of one grid cell, so a rebind does not search the layout again.
         */
        public class MediaViewHolder extends RecyclerView.ViewHolder
        {
            public PhantomStatus_SquaredImageView thumbnail;
            public ImageView mediaTypeIcon;
            public TextView sizeText;
            public ImageView overlayView;

            public MediaViewHolder(View view)
            {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                mediaTypeIcon = view.findViewById(R.id.meditype);
                sizeText = view.findViewById(R.id.sizetxt);
                overlayView=view.findViewById(R.id.overlayview);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the row itself. Passing the parent
            // still lets the row's layout params apply.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.phantom_status_downmediaitem, parent, false);


            return new MediaViewHolder(itemView);
        }




        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
        {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;

            // Every item that loadMedia builds passed the same ".mp4" test, so the branch below is
            // taken for all of its rows.
            final String mediaName = mediaItems.get(position).name;
            System.out.println("media Name : " + mediaName);

            // Only names containing ".mp4" get the play icon and the thumbnail request. The check
            // uses contains, not a suffix test, so a name like "a.mp4.tmp" also matches.
            if (mediaName.contains(".mp4")) {
                mediaViewHolder.mediaTypeIcon.setImageResource(R.drawable.circleplay);

                // A new Glide request on each bind replaces any earlier one on this recycled view.
                // Skipping the memory cache means each rebind, including the full redraw after
                // every toggle, fetches the thumbnail again from the disk cache or the file.
                RequestBuilder<Drawable> requestBuilder1 = Glide.with(getActivity())
                        .load(Uri.fromFile(new File(mediaItems.get(position).path)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true);
                requestBuilder1.into(mediaViewHolder.thumbnail);
            }
                   // Selected entries are the same MediaItem objects taken from mediaItems, so
                   // contains finds them for as long as the list is not rebuilt.
                   if(selectedItems.contains(mediaItems.get(position)))
            {
                mediaViewHolder.mediaTypeIcon.setBackgroundResource(R.drawable.tick);
            }
            else
            {
                // Only this branch resets the icon background and the overlay colour, so a
                // recycled cell that showed a tick loses it once it is bound to an unselected
                // item.
                mediaViewHolder.mediaTypeIcon.setBackgroundResource(R.drawable.circleplay);
                mediaViewHolder.overlayView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.list_item_normal_state));
            }

            // The size text made in loadMedia, such as "1.50 MB".
            mediaViewHolder.sizeText.setText(mediaItems.get(position).size);
            // The listener keeps the position from bind time and reads mediaItems when clicked.
            // Every list change must therefore rebind, which the full notifyDataSetChanged calls do.
            mediaViewHolder.thumbnail.setOnClickListener(new PlayClickListener(this, position));

        }

        @Override
        public int getItemCount()
        {
            // mediaItems must be non-null here. loadMedia assigns it before it creates an adapter.
            return mediaItems.size();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // loadMedia uses noVideoText and swipeRefreshLayout, so those views from onCreateView must
        // already be bound when this runs.
        loadMedia();

    }


    /**
     * Rebuilds mediaItems from scratch on every call. It uses the first candidate directory that
     * exists, checked in a fixed order. When none exists, it creates the first candidate's top
     * folder and then looks in "/santi", which shows "No media" when that folder is absent.
     */
    public void loadMedia()
    {
        // A new list rather than a cleared one, so any reference held elsewhere to the old list
        // keeps its contents.
        mediaItems = new ArrayList<>();
        // Each branch below overwrites this starting value.
        String medialocation = "/GBWhatsApp/Media/.Statuses/";
        File mediaLocGB = new File(Environment.getExternalStorageDirectory() + "/GBWhatsApp/Media/.Statuses/");
        File mediaLocBusiness = new File(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses/");
        // Only this candidate lacks the trailing slash. File drops a trailing separator, so the
        // exists check gives the same result either way.
        File mediaLocNormal = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
        // The first match wins, even if a later directory holds the files.
        if (mediaLocNormal.exists()) {
            medialocation = "/WhatsApp/Media/.Statuses";
        } else if (mediaLocBusiness.exists()) {
            medialocation = "/WhatsApp Business/Media/.Statuses/";
        } else if (mediaLocGB.exists()) {
            medialocation = "/GBWhatsApp/Media/.Statuses/";
        } else {
            medialocation = "/santi";
        }

        // "/santi" marks the case where no candidate directory was found.
        if (medialocation.contains("/santi")) {
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp");
            // This creates /WhatsApp but not Media/.Statuses under it, so later loads still fall
            // through to "/santi" until that folder appears.
            dir.mkdirs();
        }
        System.out.println("medialocation : " + medialocation);
        mediaLocation = medialocation;

        // mediaLocation holds a relative path for one statement and then becomes absolute. Every
        // candidate starts with "/", so the concatenation gives root plus candidate.
        mediaLocation = Environment.getExternalStorageDirectory() + mediaLocation;
        System.out.println("media locarion : " + mediaLocation);
        File statusDir = new File(mediaLocation);
        // On this path only the spinner and the empty text change. mediaItems stays empty, and no
        // adapter is made or notified.
        if (!statusDir.exists()) {
            swipeRefreshLayout.setRefreshing(false);
            noVideoText.setVisibility(View.VISIBLE);
            noVideoText.setText("No media");
        } else {
            mediaDir = new File(mediaLocation);
            // listFiles returns null on an I/O error or when the path is not a directory. Null and
            // an empty array both leave mediaItems empty, which shows "No media".
            mediaFiles = mediaDir.listFiles();
            if (mediaFiles != null && mediaFiles.length > 0) {
                // listFiles returns entries in no sorted order, so the grid keeps whatever order
                // the file system gives.
                for (int i = 0; i < mediaFiles.length; i++) {
                    String name = mediaFiles[i].getName();
                    long length = mediaFiles[i].length();
                    long dateTaken = mediaFiles[i].lastModified();
                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    // Locale.ENGLISH affects only the calendar's week rules, and the time zone is
                    // still the device default.
                    calendar.setTimeInMillis(dateTaken);
                    String date = DateFormat.format("dd-MM-yyyy", calendar).toString();

                    String size = "";
                    double b = length;
                    // Each unit divides the byte count by 1024 once more, and the first unit above
                    // 1 is used. For example, 1,572,864 bytes gives k=1536 and m=1.5, shown as
                    // "1.50 MB". Exactly 1024 bytes gives k=1.0, which is not above 1, so it shows
                    // "1024.00 Bytes".
                    double k = b / 1024.0;
                    double m = ((b / 1024.0) / 1024.0);
                    double g = (((b / 1024.0) / 1024.0) / 1024.0);
                    double t = ((((b / 1024.0) / 1024.0) / 1024.0) / 1024.0);

                    // DecimalFormat follows the default locale, so the decimal separator may be a
                    // comma.
                    DecimalFormat dec = new DecimalFormat("0.00");

                    if (t > 1) {
                        size = dec.format(t) + " TB";
                    } else if (g > 1) {
                        size = dec.format(g) + " GB";
                    } else if (m > 1) {
                        size = dec.format(m) + " MB";
                    } else if (k > 1) {
                        size = dec.format(k) + " KB";
                    } else {

                        // Anything of 1024 bytes or less lands here, still with two decimals. For
                        // example, 500 bytes gives "500.00 Bytes" and an empty file gives "0.00
                        // Bytes".
                        size = dec.format(b) + " Bytes";
                    }
                    String path = mediaFiles[i].getAbsolutePath();
                    // Size is computed for every file, but only names containing ".mp4" become
                    // items.
                    if (name.contains(".mp4")) {
                        // Each video stores its name, the size text and its absolute path. The
                        // last two arguments are null for every item.
                        mediaItems.add(new MediaItem(name, size, path, null, null));
                    }
                }
            }

            // This comes before the branches, so the spinner stops whether or not videos were
            // found.
            swipeRefreshLayout.setRefreshing(false);
            if (mediaItems.size() > 0) {
                noVideoText.setVisibility(View.GONE);

                // Each load with videos makes a new adapter, and setAdapter below drops the old
                // one together with its bound rows.
                mediaAdapter = new MediaAdapter();

                // Two columns per row.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mediaAdapter);
                // a reload must not stack another touch listener on the list
                if (touchListener != null) {
                    recyclerView.removeOnItemTouchListener(touchListener);
                }
                touchListener = new RecyclerTouchListener(getActivity(), recyclerView, new VideoSelectionListener(VideoFragment.this));
                recyclerView.addOnItemTouchListener(touchListener);

            } else {
                // The kept adapter reads the new empty mediaItems, so notifying it drops the rows
                // of the previous load.
                if (mediaAdapter != null) {
                    mediaAdapter.notifyDataSetChanged();
                }
                noVideoText.setVisibility(View.VISIBLE);
                noVideoText.setText("No media");
            }
        }


    }


    /**
     * Position -1 means no item was under the touch, so it is ignored. Nothing changes when no
     * action mode is open. The title shows the selected count, for example "3", and is empty when
     * nothing is selected. The full notifyDataSetChanged redraws every tick and overlay.
     */
    public void toggleSelection(int position)
    {
        if (position != RecyclerView.NO_POSITION)
                    {
                        if (actionMode != null)
                            {

                                // The item comes from the current mediaItems, and a position
                                // outside that list makes get throw. contains and remove decide by
                                // MediaItem's equals.
                                if (selectedItems.contains(mediaItems.get(position)))
                                    {
                                        selectedItems.remove(mediaItems.get(position));
                                    } else
                                    {
                                        selectedItems.add(mediaItems.get(position));

                                    }
                                if (selectedItems.size() > 0)
                                    {
                                        actionMode.setTitle(selectedItems.size()+"");
                                    } else
                                    {
                                        actionMode.setTitle("");
                                    }
                                if (mediaAdapter != null)
                                    {
                                        // The full redraw rebinds every visible cell, which also
                                        // restarts each cell's thumbnail request.
                                        mediaAdapter.notifyDataSetChanged();
                                    }
                            }
                    }

    }

    /**
     * Binds the views that loadMedia and the action mode use. It must run before onActivityCreated
     * or the posted runnable calls loadMedia.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View fragmentView = inflater.inflate(R.layout.phantom_status_medialist, container, false);
        coordinatorLayout = fragmentView.findViewById(R.id.coordinatorLayout);
        noVideoText = fragmentView.findViewById(R.id.novideo);
        recyclerView = fragmentView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = fragmentView.findViewById(R.id.simpleSwipeRefreshLayout);
        // The fragment itself takes the pull gesture, through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
//Showing swipe refresh animation while the media is loaded
        swipeRefreshLayout.post(new VideoRefreshRunnable(this));
        return fragmentView;
    }


    /**
     * One callback is shared by every mode this fragment starts, and VideoSelectionListener passes
     * it to startActionMode.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            VideoFragment.this.menu = menu;
            // Returning true lets the mode start, while false would cancel it.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // The menu is never changed after creation, so this reports no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only downloadall is handled here. Other items return false and are left to the
            // framework.
            switch (item.getItemId())
            {
                case R.id.downloadall:
                {
                    // Each selected file is copied into "Status Saver" under its own name. A copy
                    // failure prints the stack trace and shows the failure snackbar for that file,
                    // and the loop continues. An empty selection still counts as handled and
                    // leaves the mode open.
                    if(selectedItems.size()>0) {
                        String filename;
                        String filecopylocation;
                        Snackbar snackbar;
                        for (int i = 0; i < selectedItems.size(); i++)
                        {
                            // path is the absolute source path and name is the file name, both set
                            // by loadMedia.
                            String filepath = selectedItems.get(i).path;
                            filename = selectedItems.get(i).name;

                            System.out.println("String file path :" + filepath);
                            System.out.println("String file filename :" + filename);

                            // The same folder is used on every pass, and only the file name
                            // changes.
                            filecopylocation = Environment.getExternalStorageDirectory() + "/Status Saver";
                            File savedmediacopydirectory = new File(filecopylocation);
                            // The directory is checked on every iteration, and the result of
                            // mkdirs is not checked.
                            if (!savedmediacopydirectory.exists())
                            {
                                savedmediacopydirectory.mkdirs();
                            }
                            else
                            {
                                System.out.println("directory created : "+savedmediacopydirectory.getAbsolutePath());
                            }
                            try
                            {
                                // copyFile replaces a file of the same name already in the folder,
                                // so saving a video twice leaves one copy.
                                FileUtils.copyFile(new File(filepath),new File(filecopylocation, filename));
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                // Unlike the success notice, this one keeps the default text
                                // colour.
                                Snackbar.make(coordinatorLayout,getResources().getString(R.string.down_fail), Snackbar.LENGTH_LONG).show();
                                continue;
                            }

                            // Each success shows its own snackbar, and a newer one replaces the
                            // one on screen. After several files, the last result is what stays
                            // visible.
                            snackbar=   Snackbar.make(coordinatorLayout,getResources().getString(R.string.down_txt), Snackbar.LENGTH_LONG);
                            View snackbarView= snackbar.getView();
                            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                            // snackbar_text is the id of the text view inside the Material
                            // snackbar layout.
                            textView.setTextColor(Color.GREEN);
                            snackbar.show();


                        }
                        SharedPreferences sharedPref= PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Set once after the loop, even when some or all copies failed.
                        editor.putBoolean("view",true);
                        // commit writes synchronously and blocks until the preference is stored.
                        editor.commit();
                        // mediaAdapter is non-null here, because selection can only start from the
                        // touch listener that loadMedia attaches along with the adapter.
                        mediaAdapter.notifyDataSetChanged();
                        if(actionMode!=null)
                        {
                            // finish leads to onDestroyActionMode, which resets the selection
                            // state and shows the toolbar.
                            actionMode.finish();
                            PhantomStatus_MainContainor.toolbar.setVisibility(View.VISIBLE);
                        }

                    }

                    break;
                }
                default:
                    return false;

            }
            return true;
        }
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends. It restores the toolbar hidden on the first long-press
            // and replaces selectedItems instead of clearing it.
            PhantomStatus_MainContainor.toolbar.setVisibility(View.VISIBLE);
            // Clearing actionMode lets the next long press start a fresh mode, and makes
            // toggleSelection ignore touches until then.
            actionMode = null;
            isSelecting = false;
            // With a new empty list, the next toggle starts from nothing, and the notify below
            // draws every cell as unselected.
            selectedItems = new ArrayList<>();
            if (mediaAdapter != null)
            {
                mediaAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Nothing is set up here. The views are bound in onCreateView and the data is loaded after
     * that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


    }



}
