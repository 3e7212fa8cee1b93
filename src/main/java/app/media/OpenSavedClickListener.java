/*
 * Click handler bound to one grid cell of SavedFragment. It picks a viewer screen from the tapped
 * item's name and starts it from the owning fragment. It reads the item through
 * adapter.fragment.mediaItems at the stored position.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.dorraro.statussaverforwhatsup.PhantomStatus_DownVideoView;
import com.dorraro.statussaverforwhatsup.PhantomStatus_DownloadedImageViewer;

/**
 * Opens the tapped item. .mp4 files go to the video screen with their path and name. Everything
 * else goes to the image viewer with the whole list and the tapped position.
 */
public class OpenSavedClickListener implements View.OnClickListener {

    public final SavedFragment.MediaAdapter adapter;
    public final int position;

    public OpenSavedClickListener(SavedFragment.MediaAdapter mediaAdapter, int position) {
        this.adapter = mediaAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The test is a case-sensitive substring match, so a name such as "clip.MP4" takes the
        // image-viewer branch.
        Intent intent;
        // position is the one captured at bind time and indexes the fragment's current mediaItems.
        if (adapter.fragment.mediaItems.get(position).name.contains(".mp4")) {
            intent = new Intent(adapter.fragment.getActivity(),
                    PhantomStatus_DownVideoView.class);
            // The video screen gets only this one file, as "mediapath" and "name". It receives no
            // list and no position.
            intent.putExtra("mediapath",
                    adapter.fragment.mediaItems.get(position).path);
            intent.putExtra("name",
                    adapter.fragment.mediaItems.get(position).name);
        } else {
            intent = new Intent(adapter.fragment.getActivity(),
                    PhantomStatus_DownloadedImageViewer.class);
            intent.putExtra("phantom_status_medialist",
                    adapter.fragment.mediaItems);
            intent.putExtra("pos", position);
        }
        adapter.fragment.startActivity(intent);
    }


}
