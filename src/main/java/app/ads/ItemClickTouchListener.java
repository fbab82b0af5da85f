package app.ads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    // Define your custom listener interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Constructor to set the listener
    public ItemClickTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true only for the up
        // event that completes a single tap. Down and scroll events return false.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    // Implement the interceptTouchEvent method
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        // The order of the checks matters: the detector only sees events that land on a child
        // while a listener is set. A tap that starts between items never reaches it.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // This is where you intercept the tap event
            int position = rv.getChildAdapterPosition(childView);
            listener.onItemClick(childView, position);
            return true; // Return true to indicate the event was handled
        }

        return false; // Return false to allow normal handling by other listeners
    }

    // Implement the onTouchEvent method
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Handle onTouchEvent if needed
    }

    // Implement the disallowIntercept method
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Handle disallowIntercept if needed
    }
}
