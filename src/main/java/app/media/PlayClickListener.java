/*
 * Click handler that opens the video player screen for one row of the fragment's media list,
 * passing that item's path and name as extras.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.dorraro.statussaverforwhatsup.PhantomStatus_VideoPlayerView;

public class PlayClickListener implements View.OnClickListener {


    public final VideoFragment.MediaAdapter adapter;
    /**
     * Index into the fragment's media list, fixed at construction, so a click reads whatever item
     * sits at this index at that moment.
     */
    public final int position;

    public PlayClickListener(VideoFragment.MediaAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Intent playIntent = new Intent(adapter.fragment.getActivity(), PhantomStatus_VideoPlayerView.class);
        playIntent.putExtra("mediapath", adapter.fragment.mediaItems.get(position).path);
        playIntent.putExtra("name", adapter.fragment.mediaItems.get(position).name);
        adapter.fragment.startActivity(playIntent);
    }
}
