/*
 * Tracks which groups of a flattened expandable list are open, by reading and writing the shared
 * expanded array held by the ExpandableList it was given. A flat adapter position is turned into a
 * group position through that list, and the group's flag is flipped. The listener is then told
 * which run of flat rows appeared or vanished.
 */
package app.expandable;

import app.expandable.listener.ExpandCollapseListener;
import app.expandable.model.ExpandableGroup;
import app.expandable.model.ExpandableList;
import app.expandable.model.ExpandableListPosition;

public class ExpandCollapseController {

    public ExpandableList expandableList;
    public ExpandCollapseListener listener;

    public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    public boolean isExpandedAt(int flatPos) {
        ExpandableListPosition elp = expandableList.getExpandableListPosition(flatPos);
        // Only the group index is read, so any flat position inside a group, header or child,
        // reports that group's state.
        return expandableList.expanded[elp.groupIndex];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // indexOf returns -1 for a group not in the list, and the array read then throws
        // ArrayIndexOutOfBoundsException.
        int groupIndex = expandableList.groups.indexOf(group);
        return expandableList.expanded[groupIndex];
    }

    public boolean toggleGroupAt(int flatPos) {
        ExpandableListPosition elp = expandableList.getExpandableListPosition(flatPos);
        boolean expanded = expandableList.expanded[elp.groupIndex];
        if (expanded) {
            collapseGroup(elp);
        } else {
            expandGroup(elp);
        }

        // Returns the state before the toggle: true means the group was open and is now collapsed.
        return expanded;
    }

    public boolean toggleGroup(ExpandableGroup group) {
        int flatPos = expandableList.getFlatGroupIndex(group);
        ExpandableListPosition elp = expandableList.getExpandableListPosition(flatPos);
        boolean expanded = expandableList.expanded[elp.groupIndex];

        if (expanded) {
            collapseGroup(elp);
        } else {
            expandGroup(elp);
        }

        return expanded;
    }

    public final void expandGroup(ExpandableListPosition elp) {
        expandableList.expanded[elp.groupIndex] = true;
        if (listener != null) {
            // Children start one row after the group header, so a group at flat position 3 holding
            // 4 items reports the range (4, 4).
            listener.onGroupExpanded(
                    expandableList.getFlatPosition(elp) + 1,
                    expandableList.groups.get(elp.groupIndex).getItemCount());
        }
    }

    public final void collapseGroup(ExpandableListPosition elp) {
        expandableList.expanded[elp.groupIndex] = false;
        if (listener != null) {
            listener.onGroupCollapsed(
                    expandableList.getFlatPosition(elp) + 1,
                    expandableList.groups.get(elp.groupIndex).getItemCount());
        }
    }
}
