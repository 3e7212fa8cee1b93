/*
 * Click handler bound to one grid cell of PicturesFragment. On tap it opens
 * PhantomStatus_ViewActivity with the fragment's whole media list under "phantom_status_medialist"
 * and the cell's index under "pos".
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.dorraro.statussaverforwhatsup.PhantomStatus_ViewActivity;

public class OpenPictureClickListener implements View.OnClickListener {

    public final PicturesFragment.MediaAdapter adapter;
    /**
     * Index into adapter.fragment.mediaItems as that list stood when the cell was bound.
     */
    public final int position;

    public OpenPictureClickListener(PicturesFragment.MediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Sends the whole current list plus the position fixed at bind time, so the viewer opens on
     * that item.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PhantomStatus_ViewActivity.class);
        intent.putExtra("phantom_status_medialist", adapter.fragment.mediaItems);
        intent.putExtra("pos", position);
        adapter.fragment.startActivity(intent);
    }
}
