/*
 * Drives multi-select for the video grid. It sets VideoFragment's isSelecting, selectedItems and
 * actionMode, then hands every touched position to toggleSelection, which acts only while an
 * action mode exists. onDestroyActionMode in the fragment's callback resets the same three fields,
 * so the next long press starts a new session.
 */
package app.media;

import android.view.View;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;

import java.util.ArrayList;

/**
 * The first long-press starts selection mode and opens the contextual action bar. Later
 * long-presses, and plain taps during selection, toggle the touched item.
 */
public class VideoSelectionListener implements RecyclerTouchListener.OnItemClickListener {


    public final VideoFragment fragment;

    public VideoSelectionListener(VideoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onLongClick(View v, int longpressposition) {
        if (!fragment.isSelecting) {
            // Each new selection mode starts from an empty list.
            fragment.selectedItems = new ArrayList<>();
            fragment.isSelecting = true;
            // This guard keeps a second action mode from being started over one that is already
            // open.
            if (fragment.actionMode == null) {
                PhantomStatus_MainContainor.toolbar.setVisibility(View.GONE);
                fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback); // show the contextual action bar
            }
        }
        System.out.println("long pressposition : " + longpressposition);
        // If startActionMode returned null, actionMode stays null and this toggle does nothing,
        // even though isSelecting is already true.
        fragment.toggleSelection(longpressposition);
    }

    @Override
    public void onClick(View v, int position) {
        if (fragment.isSelecting) {

            fragment.toggleSelection(position);
        }
    }

}
