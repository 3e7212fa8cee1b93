/*
 * Turns list touches from a RecyclerTouchListener into selection changes on the saved-media
 * fragment. It reads and writes the fragment's selectionMode, selectedItems and actionMode fields
 * directly, then passes the touched position to the fragment's toggleSelection.
 */
package app.media;

import android.view.View;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;

import java.util.ArrayList;

public class SavedSelectionListener implements RecyclerTouchListener.OnItemClickListener {

    public final SavedFragment fragment;

    public SavedSelectionListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The first long press opens selection mode. It starts an empty selection, hides the main
     * toolbar and starts the action mode only if none is running. Then it toggles the pressed
     * item.
     */
    @Override
    public void onLongClick(View view, int position) {
        if (!fragment.selectionMode) {
            // A fresh list rather than a cleared one, so nothing from an earlier session carries
            // over.
            fragment.selectedItems = new ArrayList<MediaItem>();
            fragment.selectionMode = true;
            if (fragment.actionMode == null) {
                PhantomStatus_MainContainor.toolbar.setVisibility(View.GONE);
                fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
            }
        }
        // This runs on every long press, so a long press on an item that is already selected
        // unselects it.
        fragment.toggleSelection(position);
    }

    /**
     * Plain taps change the selection only in selection mode. Opening an item is handled by
     * OpenSavedClickListener on the thumbnail.
     */
    @Override
    public void onClick(View view, int position) {

        if (fragment.selectionMode)
            fragment.toggleSelection(position);

    }
}
