package app.expandable.model;

import java.util.List;

/**
 * The groups and which of them are expanded, and the arithmetic between flat list positions
 * (a row per group, plus a row per item of each expanded group) and group/child positions.
 */
public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    public boolean[] expanded;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    private int visibleRowCount(int groupIndex) {
        return expanded[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getFlatItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += visibleRowCount(i);
        }
        return count;
    }

    public ExpandableListPosition getExpandableListPosition(int flatPos) {
        int remaining = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int rows = visibleRowCount(i);
            if (remaining == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1);
            } else if (remaining < rows) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, remaining - 1);
            }
            remaining -= rows;
        }
        throw new IllegalArgumentException("Unknown flat position " + flatPos);
    }

    public int getFlatPosition(ExpandableListPosition position) {
        int flatPos = 0;
        for (int i = 0; i < position.groupIndex; i++) {
            flatPos += visibleRowCount(i);
        }
        return position.type == ExpandableListPosition.GROUP ? flatPos : flatPos + position.childIndex + 1;
    }

    public int getFlatGroupIndex(ExpandableGroup group) {
        return getFlatPosition(new ExpandableListPosition(ExpandableListPosition.GROUP, groups.indexOf(group), -1));
    }

    public ExpandableGroup getGroup(ExpandableListPosition position) {
        return groups.get(position.groupIndex);
    }
}
