/*
 * Turns raw touches on a RecyclerView into item taps and long presses reported with the touched
 * child view and its adapter position. A GestureDetector classifies the touch stream,
 * onInterceptTouchEvent feeds it events and reports taps, and the detector's own callback reports
 * long presses. Events are never intercepted, so the list and its children keep handling touches
 * normally.
 */
package app.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
	public OnItemClickListener listener;
	public GestureDetector gestureDetector;

	public interface OnItemClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}


	// Long presses are reported from the gesture detector, single taps from onInterceptTouchEvent.
	public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes the detector's onTouchEvent return true on the lifting
				// event of a tap, which is what onInterceptTouchEvent treats as a click.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null && RecyclerTouchListener.this.listener != null) {
					RecyclerTouchListener.this.listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		// Short-circuit order matters: the detector only sees events that land on a child while a
		// listener is set, so a gesture starting between items is never classified.
		if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
			listener.onClick(child, rv.getChildAdapterPosition(child));
		}
		// Always false so the RecyclerView never takes over the gesture and scrolling and child
		// clicks still work.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}
}
