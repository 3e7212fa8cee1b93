/*
 * Receives taps and long presses on PicturesFragment's grid. A long press opens selection mode if
 * it is not already open, hiding the main toolbar and starting the action bar, and then toggles
 * the pressed item. A plain tap toggles an item only while selection mode is on.
 */
package app.media;

import android.view.View;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;

import java.util.ArrayList;

public class PicturesSelectionListener implements RecyclerTouchListener.OnItemClickListener {
	public final PicturesFragment fragment;

	public PicturesSelectionListener(PicturesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLongClick(View view, int position) {
		if (!fragment.selectionMode) {
			fragment.selectedItems = new ArrayList<>();
			fragment.selectionMode = true;


			if (fragment.actionMode == null) {
				PhantomStatus_MainContainor.toolbar.setVisibility(View.GONE);
				fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionCallback);
			}
		}
		System.out.println
				("long pressposition : " + position);
		fragment.toggleSelection(position);

	}

	@Override
	public void onClick(View view, int position) {
		if (fragment.selectionMode) {
			fragment.toggleSelection(position);

		}
	}
}
