package app.expandable.model;

/**
 * Where a flat list row falls: its group, its child index within the group (-1 for the group's
 * own row) and its type (2 for a group row, 1 for a child row).
 */
public class ExpandableListPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupIndex;
    public int childIndex;
    public int type;

    public ExpandableListPosition(int type, int groupIndex, int childIndex) {
        this.type = type;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }
}
