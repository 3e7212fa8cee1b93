/*
 * Shows a full-screen, swipeable gallery of media files passed in through the launching intent,
 * and lets the user copy the visible file to a folder on external storage or share it. onCreate
 * reads the parcelable list under "phantom_status_medialist" and the start index "pos", builds the
 * inner pager adapter over that list, and ties the tab strip to the pager. Both menu actions look
 * up the pager's current index in the same medialist field the adapter reads, so that list must
 * stay in step with the pages. Download also stores a "view" flag in the default shared
 * preferences before copying.
 */
package com.dorraro.statussaverforwhatsup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.MediaItem;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhantomStatus_ViewActivity extends AppCompatActivity {
    public RelativeLayout rootLayout;
    public Toolbar toolbar;
    public ArrayList<MediaItem> medialist;
    /**
     * Page shown first; replaced by the "pos" extra when an intent is present.
     */
    public int startPosition = 0;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.phantom_status_view );
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        toolbar = findViewById( R.id.toolbar );
        toolbar.setTitle( getResources().getString( R.string.app_name ) );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        // This empty list is replaced by the intent's extra whenever an intent exists.
        medialist = new ArrayList<MediaItem>();
        if(getIntent() != null){
            medialist = getIntent().getParcelableArrayListExtra("phantom_status_medialist");
            startPosition = getIntent().getIntExtra("pos", 0);
        }
        rootLayout = findViewById( R.id.coordinatorLayout );
        viewPager = findViewById(R.id.photos_viewpager);

        // set slider adapter to view pager
        SliderAdapter slideAdapter = new SliderAdapter(PhantomStatus_ViewActivity.this,medialist);
        viewPager.setAdapter(slideAdapter);

        // Selecting the page only after the adapter is set lets the index map to a real page, so
        // pos 2 opens the third item.
        viewPager.setCurrentItem(startPosition);
        tabLayout = findViewById(R.id.tablay);
        // Builds one tab per adapter page and keeps the selected tab in sync with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds one inflated page per media item. The page layout itself serves as the page key:
     * instantiateItem returns it, isViewFromObject compares against it by identity, and
     * destroyItem removes it.
     */
    public class SliderAdapter extends PagerAdapter {

        public Context context;

        //list of media items
        public List<MediaItem> items;
        public LayoutInflater inflater;

        public SliderAdapter(Context context, List<MediaItem> items){
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        // number of pages
        @Override
        public int getCount() {
            return items.size();
        }

        // creates the page for the given position
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            //init the views
            ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.phantom_status_slider_home, container, false);
            // The image comes from the activity's medialist, not from items; both point to the
            // same list passed in onCreate. Glide keeps decoded data in its disk cache and skips
            // the memory cache, so a revisited page is reloaded from disk.
            ImageView imageView = layout.findViewById(R.id.imageView);
            //load the media file into the image view
            Glide.with(context).load(Uri.fromFile(new File(medialist.get(position).path))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imageView);

            //add layout to view
            container.addView(layout);

            // Returning the layout makes it the key that isViewFromObject and destroyItem receive
            // later.
            return layout;
        }

        // removes the page view from the container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the layout returned by instantiateItem for this position.
            container.removeView((View)object);
        }

        // whether the view belongs to the page object
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
    public boolean onOptionsItemSelected( MenuItem menuItem ) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.download:
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(PhantomStatus_ViewActivity.this);
                SharedPreferences.Editor mEditor = mPrefs.edit();
                // commit writes synchronously, so the flag is stored before the copy starts.
                mEditor.putBoolean("view", true).commit();
                System.out.println("media position : "+viewPager.getCurrentItem());
                // The pager's current index selects the item, so the path and name come from the
                // page being viewed.
                String stringfilepath = medialist.get(viewPager.getCurrentItem()).path;
                String fileName = medialist.get(viewPager.getCurrentItem()).name;
                System.out.println("String file path :"+stringfilepath);
                System.out.println("String file filename :"+fileName);
                // Saved files go into a "Status Saver" folder at the root of external storage,
                // which mkdirs creates along with any missing parents.
                String fileDirectory = Environment.getExternalStorageDirectory()+"/Status Saver";
                File destFile = new File(fileDirectory);
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
                else {
                    // Reached only when the folder already existed.
                    System.out.println("directory created : "+destFile.getAbsolutePath());
                }
                try {
                    // The copy keeps the source file name, and commons-io overwrites an existing
                    // file of that name.
                    FileUtils.copyFile(new File(stringfilepath), new File(fileDirectory, fileName));
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the method returns early, so the success snackbar is not shown.
                    Snackbar.make(rootLayout, getResources().getString(R.string.down_fail), Snackbar.LENGTH_LONG).show();
                    return true;
                }
                Snackbar snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.down_txt), Snackbar.LENGTH_LONG);
                // snackbar_text is the Material snackbar's message view, recoloured green to mark
                // success.
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.GREEN);
                snackbar.show();
                return true;
            case R.id.share:
                String path = medialist.get(viewPager.getCurrentItem()).path;
                System.out.println("path video :"+path);
                String mimeType = "";
                if(path.contains(".mp4")){
                    mimeType = "video/mp4";// video mime type to send
                }
                else {
                    mimeType = "image/*";// image mime type to send
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(path));
                }
                else {
                    uri = Uri.fromFile(new File(path));
                }
                shareIntent.setType(mimeType);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                final String  create_cap = "Share Video via " + this.getResources().getString(R.string.app_name);
                startActivity(Intent.createChooser(shareIntent, create_cap));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Inflates the menu that holds the download and share items handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate(R.menu.view_menu,menu);
        return true;
    }
}
