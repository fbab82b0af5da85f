package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SwipeEditAdapter;
import app.adapters.SwipeEditAdapter.SwipeViewHolder;
import f.r.e.g_2;

/**
 * Touch helper callback enabling drag to reorder items in a RecyclerView.
 */
public class SwipeCallback extends g_2.f_2 {

    // Listener interface for interaction events
    public interface SwipeActionListener {
        /**
         * onItemSwiped is called from A whenever actionState is nonzero for a SwipeViewHolder; B
         * never calls the listener. onItemReleased is called from c after super.c. Holders of
         * other types reach neither method.
         */
        void onItemSwiped(SwipeEditAdapter.SwipeViewHolder holder);

        void onItemMoved(int fromPosition, int toPosition);

        void onItemReleased(SwipeEditAdapter.SwipeViewHolder holder);
    }

    public final SwipeActionListener callback;

    /**
     * Constructs a SwipeCallback with the provided listener.
     *
     * @param callback The listener to handle selection, move and release events.
     */
    public SwipeCallback(SwipeActionListener callback) {
        // callback must be non-null, because every notification dereferences it without a check.
        this.callback = callback;
    }

    @Override
    public int k(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.d0 viewHolder) {
        // Drag in all four directions (up, down, left, right)
        int dragFlags = 15;

        int swipeFlags = 0; // No swipe-to-delete
        return t(dragFlags, swipeFlags);
    }

    @Override
    public boolean r() {
        return true; // Enable long-press drag
    }

    @Override
    public boolean q() {
        return false; // Disable swipe-to-dismiss
    }

    @Override
    public boolean y(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.d0 source,
                     @NonNull RecyclerView.d0 target) {
        // This class keeps no item list, so onItemMoved must update the adapter's data using both
        // positions. The method returns true for every pair.
        callback.onItemMoved(source.k(), target.k());
        return true;
    }

    @Override
    public void B(@NonNull RecyclerView.d0 viewHolder, int direction) {
        // Swipe-to-remove not supported
    }

    @Override
    public void A(@Nullable RecyclerView.d0 viewHolder, int actionState) {
        if (actionState != 0 && viewHolder instanceof SwipeViewHolder) {
            // Notify the listener that an item was picked up
            callback.onItemSwiped((SwipeViewHolder) viewHolder);
        }
        super.A(viewHolder, actionState);
    }

    @Override
    public void c(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.d0 viewHolder) {
        super.c(recyclerView, viewHolder);
        if (viewHolder instanceof SwipeViewHolder) {
            // Notify the listener that the item was released
            callback.onItemReleased((SwipeViewHolder) viewHolder);
        }
    }
}
