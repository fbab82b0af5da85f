package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SwipeEditAdapter;
import app.adapters.SwipeEditAdapter.SwipeViewHolder;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Touch helper callback enabling drag to reorder items in a RecyclerView.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    // Listener interface for interaction events
    public interface SwipeActionListener {
        /**
         * onItemSwiped is called from onSelectedChanged whenever actionState is nonzero for a
         * SwipeViewHolder; onSwiped never calls the listener. onItemReleased is called from
         * clearView after super.clearView. Holders of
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
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions (up, down, left, right)
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        int swipeFlags = 0; // No swipe-to-delete
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true; // Enable long-press drag
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false; // Disable swipe-to-dismiss
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                     @NonNull RecyclerView.ViewHolder target) {
        // This class keeps no item list, so onItemMoved must update the adapter's data using both
        // positions. The method returns true for every pair.
        callback.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipe-to-remove not supported
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SwipeViewHolder) {
            // Notify the listener that an item was picked up
            callback.onItemSwiped((SwipeViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SwipeViewHolder) {
            // Notify the listener that the item was released
            callback.onItemReleased((SwipeViewHolder) viewHolder);
        }
    }
}
