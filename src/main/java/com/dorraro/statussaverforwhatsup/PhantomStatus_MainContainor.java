/*
 * Hosts the main screen: a toolbar over a three-tab pager of picture, video and saved fragments.
 * TabPagerAdapter serves fragments and titles from two lists that onCreate fills once. The menu
 * opens the settings activity or an info dialog. Both the up button and the back key check the
 * "keyexit" preference: they finish only when it is true and otherwise show a RatingDialog.
 */
package com.dorraro.statussaverforwhatsup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.media.PicturesFragment;
import app.media.SavedFragment;
import app.media.VideoFragment;
import app.media.RatingDialog;

import java.util.ArrayList;
import java.util.List;

public class PhantomStatus_MainContainor extends AppCompatActivity
{
    /**
     * Static, so it keeps a reference to the toolbar of the most recently created instance of this
     * activity.
     */
    public static Toolbar toolbar;
    public SharedPreferences preferences;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AlertDialog alertDialog;




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.phantom_status_main_containor);
        // Default shared preferences, read later by onBackPressed for the "keyexit" flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        View decorView = getWindow().getDecorView();

        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        PhantomStatus_MainContainor.TabPagerAdapter tabPagerAdapter = new PhantomStatus_MainContainor.TabPagerAdapter(
                getSupportFragmentManager());
        {

            // Fragments and titles are parallel lists: getCount() counts fragments and getPageTitle(int) indexes
            // titles. Every add to one needs a matching add to the other, in the same order. Tab
            // order here is pictures, video, saved.
            tabPagerAdapter.fragments.add(new PicturesFragment());
            tabPagerAdapter.titles.add(getResources().getString(R.string.pictuer));
            tabPagerAdapter.fragments.add(new VideoFragment());
            tabPagerAdapter.titles.add(getResources().getString(R.string.video));
            tabPagerAdapter.fragments.add(new SavedFragment());
            tabPagerAdapter.titles.add(getResources().getString(R.string.saved));
        }
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, that is, from the titles list.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.setting) {
            startActivity(new Intent(PhantomStatus_MainContainor.this,PhantomStatus_MyPreferenceActivity.class));
            return true;

        }if (itemId == android.R.id.home) {
                // "keyexit" defaults to false, so until something sets it true the up button shows
                // the rating dialog instead of finishing.
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keyexit", false))
                {
                    new RatingDialog(PhantomStatus_MainContainor.this).showRatingDialog();
                }
                else
                    finish();
                return true;
            }


        else if (itemId == R.id.videoview) {
            // Inflated with no parent because the dialog builder supplies the container.
            View dialogView = getLayoutInflater().inflate(R.layout.phantom_status_infoview, null);

            AppCompatImageView imCancel = dialogView.findViewById(R.id.cross);

            imCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is assigned by builder.create() before show, so by the time the
                    // cross is tapped it points at this dialog. Opening another dialog replaces
                    // the field.
                    alertDialog.cancel();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(PhantomStatus_MainContainor.this);
            builder.setView(dialogView);

            alertDialog = builder.create();

            alertDialog.show();
            return true;

        } return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the up button: finish only when "keyexit" is true, otherwise show the
        // rating dialog.
        if (preferences.getBoolean("keyexit", false)) {
            finish();
        } else {
            new RatingDialog(PhantomStatus_MainContainor.this).showRatingDialog();
        }
    }


    /**
     * Holds prebuilt fragments in insertion order. FragmentPagerAdapter calls getItem only when it
     * has no fragment stored for that position yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Index range is 0 to fragments.size() - 1, the same range getCount reports.
            return fragments.get(position);
        }

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes titles has at least as many entries as fragments, because getCount is based
            // on fragments.
            return titles.get(position);
        }
    }


}
