package app.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A child row of an expanded group.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
