package app.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.listener.ItemRangeListener;

/**
 * A group row: a click on it toggles its group through the adapter.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ItemRangeListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setAdapter(ItemRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onGroupToggle(getAdapterPosition());
        }
    }
}
