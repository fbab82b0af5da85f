/*
 * Base RecyclerView adapter that shows groups and their children as one flat list of rows. It
 * builds an ExpandableList from the given groups and a controller wired back to itself. Each
 * expand or collapse therefore returns here as a range of inserted or removed rows, which goes
 * first to RecyclerView and then to an optional group listener. Subclasses supply the view holders
 * and the binding, while row count and view type come from the ExpandableList.
 */
package app.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.holder.ChildViewHolder;
import app.expandable.holder.GroupViewHolder;
import app.expandable.listener.ExpandCollapseListener;
import app.expandable.listener.GroupExpandListener;
import app.expandable.listener.ItemRangeListener;
import app.expandable.model.ExpandableGroup;
import app.expandable.model.ExpandableList;
import app.expandable.model.ExpandableListPosition;

import java.util.List;

public abstract class ExpandableRecyclerAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter implements ExpandCollapseListener, ItemRangeListener {

    /**
     * Optional; it hears which group opened or closed after the row change is announced, and only
     * when that group has at least one item.
     */
    public GroupExpandListener groupExpandListener;

    public ExpandableList expandableList;
    public ExpandCollapseController controller;
    public ItemRangeListener itemRangeListener;

    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
        controller = new ExpandCollapseController(expandableList, this);
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    public boolean isExpandedAt(int flatPos) {
        return controller.isExpandedAt(flatPos);
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return controller.isGroupExpanded(group);
    }

    public boolean toggleGroupAt(int flatPos) {
        return controller.toggleGroupAt(flatPos);
    }

    public boolean toggleGroup(ExpandableGroup group) {
        return controller.toggleGroup(group);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group,
                                               int childIndex);

    @Override
    public void onGroupCollapsed(int positionStart, int sizeChanged) {
        if (sizeChanged > 0) {
            // The children are already hidden in the model, so positionStart - 1 is the group
            // header and is used to find the group that closed: for a group at flat position 3 the
            // range starts at 4 and the lookup is at 3.
            notifyItemRangeRemoved(positionStart, sizeChanged);
            if (groupExpandListener != null) {
                int groupCollapsedIndex = expandableList.getExpandableListPosition(positionStart - 1).groupIndex;
                groupExpandListener.onGroupCollapsed(getGroups().get(groupCollapsedIndex));
            }
        }
    }

    @Override
    public void onGroupExpanded(int positionStart, int sizeChanged) {
        if (sizeChanged > 0) {
            // Here positionStart is the first child, which after expanding maps to the same group
            // as its header.
            notifyItemRangeInserted(positionStart, sizeChanged);
            if (groupExpandListener != null) {
                int groupExpandedIndex = expandableList.getExpandableListPosition(positionStart).groupIndex;
                groupExpandListener.onGroupExpanded(getGroups().get(groupExpandedIndex));
            }
        }
    }

    @Override
    public boolean onGroupToggle(int headerIndex) {
        if (itemRangeListener != null) {
            // The outside listener hears the toggle before the state changes, and the value
            // returned is the pre-toggle state from the controller.
            itemRangeListener.onGroupToggle(headerIndex);
        }
        return controller.toggleGroupAt(headerIndex);
    }

    @Override
    public int getItemCount() {
        return expandableList.getFlatItemCount();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        ExpandableListPosition position = expandableList.getExpandableListPosition(flatPosition);
        return position.type;
    }
}
