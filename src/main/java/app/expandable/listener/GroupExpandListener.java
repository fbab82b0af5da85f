package app.expandable.listener;

import app.expandable.model.ExpandableGroup;

/**
 * Told which group was expanded or collapsed.
 */
public interface GroupExpandListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
