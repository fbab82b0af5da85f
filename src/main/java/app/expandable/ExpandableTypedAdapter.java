/*
 * Adds view-type routing on top of the expandable adapter: each flat row is resolved to a group or
 * a child, and subclasses may give either a finer view type. That same type then decides which
 * holder is created and which bind method runs. For that reason, the type codes returned for
 * children must pass isChildViewType and must not equal 2.
 */
package app.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.holder.ChildViewHolder;
import app.expandable.holder.GroupViewHolder;
import app.expandable.model.ExpandableGroup;
import app.expandable.model.ExpandableListPosition;

import java.util.List;

public abstract class ExpandableTypedAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerAdapter<GVH, CVH> {

    public ExpandableTypedAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    // view type 2 marks a group row
    public boolean isGroupViewType(int viewType) {
        return viewType == 2;
    }

    public abstract boolean isChildViewType(int viewType);

    public int getGroupViewType(int flatPosition, ExpandableGroup group) {
        // By default this is the row's position type, which is 2 for a group row.
        return super.getItemViewType(flatPosition);
    }

    public abstract int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex);

    @Override
    public int getItemViewType(int flatPosition) {
        ExpandableListPosition position = expandableList.getExpandableListPosition(flatPosition);
        ExpandableGroup group = expandableList.getGroup(position);

        // position type 2 is a group row, 1 a child row
        switch (position.type) {
            case 2:
                return getGroupViewType(flatPosition, group);
            case 1:
                return getChildViewType(flatPosition, group, position.childIndex);
            default:
                return position.type;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition elp = expandableList.getExpandableListPosition(position);
        ExpandableGroup group = expandableList.getGroup(elp);

        // The group check runs first, so a child type equal to 2 would be bound as a group, and a
        // row whose type matches neither check is left unbound.
        if (isGroupViewType(getItemViewType(position))) {
            GVH groupViewHolder = (GVH) holder;
            onBindGroupViewHolder(groupViewHolder, position, group);
        } else if (isChildViewType(getItemViewType(position))) {
            CVH childViewHolder = (CVH) holder;
            onBindChildViewHolder(childViewHolder, position, group, elp.childIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (isGroupViewType(viewType)) {
            GVH groupViewHolder = onCreateGroupViewHolder(parent, viewType);
            // Only group holders are handed the adapter; child holders are created without it.
            groupViewHolder.setAdapter(this);
            viewHolder = groupViewHolder;
        } else if (isChildViewType(viewType)) {
            viewHolder = onCreateChildViewHolder(parent, viewType);
        } else {
            // Reached when a type from getItemViewType passes neither check.
            throw new IllegalArgumentException("viewType is not valid");
        }
        return viewHolder;
    }
}
