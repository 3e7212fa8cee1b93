/*
 * Shows saved media items in a swipeable pager, starting at a chosen index, and shares whichever
 * item is on screen. onCreate takes a parcelable MediaItem list and a "pos" index from the intent
 * and builds ImagePagerAdapter over that list. It then moves the pager to the index and links a
 * TabLayout to it. Each page inflates a slider layout, loads the file at the item's path with
 * Glide and shows a play badge when the name contains ".mp4". The share action reads the pager's
 * current index to pick the file and MIME type.
 */
package com.dorraro.statussaverforwhatsup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.media.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhantomStatus_DownloadedImageViewer extends AppCompatActivity
{
    public ArrayList<MediaItem> mediaList;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Start page index; stays 0 when no intent is present or the "pos" extra is missing.
     */
    public int position=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phantom_status_downloaded_image_viewer);
        View decorView = getWindow().getDecorView();

        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The empty list is replaced by the intent's list whenever an intent exists.
        mediaList = new ArrayList<>();
        if(getIntent() != null) {
            mediaList = getIntent().getParcelableArrayListExtra("phantom_status_medialist");
            position = getIntent().getIntExtra("pos", 0);
        }
        RelativeLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
         viewPager = findViewById(R.id.photos_viewpager);
        PhantomStatus_DownloadedImageViewer.ImagePagerAdapter adapter = new PhantomStatus_DownloadedImageViewer.ImagePagerAdapter(
                PhantomStatus_DownloadedImageViewer.this, mediaList);
        viewPager.setAdapter(adapter);

        // Called after setAdapter because a pager without an adapter ignores the request.
        viewPager.setCurrentItem(position);
         tabLayout = findViewById(R.id.tablay);
        // Creates one tab per page. The adapter does not override getPageTitle, so the default
        // title is null and the tabs carry no text.
        tabLayout.setupWithViewPager(viewPager);

    }
    /**
     * Inner class so it can read the activity's mediaList. Pages are keyed by their own root view,
     * which is what isViewFromObject and destroyItem rely on.
     */
    public class ImagePagerAdapter extends PagerAdapter{
        public Context context;
        public List<MediaItem> items;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, List<MediaItem> items) {
            this.context = context;
            this.items = items;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so identity
            // comparison finds the page's view.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false so the layout can be added once, explicitly, just before it is
            // returned.
            final ViewGroup imageLayout = (ViewGroup) inflater.inflate(R.layout.phantom_status_slider_home, container, false);

            final ImageView imageView = imageLayout
                    .findViewById(R.id.imageView);
            ImageView mediatype = imageLayout
                    .findViewById(R.id.medi_type);

            // Reads the enclosing activity's mediaList rather than items; both refer to the list
            // handed to the constructor, so they must stay the same object.
            if (mediaList.get(position).name.contains(".mp4"))
            {
                mediatype.setVisibility(View.VISIBLE);
                mediatype.setBackgroundResource(R.drawable.circleplay);

            }else
            {
                mediatype.setVisibility(View.GONE);
            }
            // DiskCacheStrategy.ALL keeps both the source and transformed images on disk, while
            // skipMemoryCache(true) leaves the in-memory cache out.
            Glide.with(context)
                    .load(Uri.fromFile(new File(mediaList.get(position).path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imageView);
            container.addView(imageLayout);

            return imageLayout;
        }
    }
    public Toolbar toolbar;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.downview, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.share) {
            // Uses the page currently on screen, so swiping changes what gets shared.
            String media_path = mediaList.get(viewPager.getCurrentItem()).path;
            System.out.println("path video :"+media_path);

            String type = "video/mp4";
            if (media_path.contains(".mp4"))
            {
                type = "video/mp4";
            }else
                type = "image/*";

            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);

            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(media_path));

            } else
                uri = Uri.fromFile(new File(media_path));

            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Video via " + getResources().getString(R.string.app_name)));

        } else if (i == android.R.id.home)
            finish();
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }



}
