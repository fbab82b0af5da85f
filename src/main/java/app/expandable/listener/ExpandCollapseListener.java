package app.expandable.listener;

/**
 * Told which flat rows a group's expand or collapse inserted or removed.
 */
public interface ExpandCollapseListener {

    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
