/*
 * Checks how an expandable adapter flattens two groups, "Camera" with three children and
 * "Downloads" with two, into list rows. Each test builds the adapter through adapter(), which
 * registers an observer that writes every insert or remove notification into events. The first
 * test calls the toggles directly and checks the notifications, the row count and the view types.
 * The second test puts the adapter in a laid-out RecyclerView and expands a group by clicking its
 * row.
 */
package app.expandable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expandable.holder.ChildViewHolder;
import app.expandable.holder.GroupViewHolder;
import app.expandable.model.ExpandableGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTypedAdapterTest {

    /** A caller's adapter, as in the README. */
    static class FolderAdapter extends ExpandableTypedAdapter<GroupViewHolder, ChildViewHolder> {
        FolderAdapter(List<ExpandableGroup<String>> groups) {
            super(groups);
        }

        @Override
        public boolean isChildViewType(int viewType) {
            return viewType == 1;
        }

        @Override
        public int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex) {
            return 1;
        }

        @Override
        public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // Both holders wrap a bare TextView, so the tests can read a row's text straight from
            // itemView.
            return new GroupViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new ChildViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
            ((TextView) holder.itemView).setText(group.getTitle());
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
            ((TextView) holder.itemView).setText((String) group.getItems().get(childIndex));
        }
    }

    /**
     * Filled by the observer in adapter() with entries such as "inserted 2+2" (start position +
     * count); JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private FolderAdapter adapter() {
        // Both groups start collapsed, so the list begins with only the two group rows.
        FolderAdapter adapter = new FolderAdapter(Arrays.asList(
                new ExpandableGroup<>("Camera", Arrays.asList("a.jpg", "b.jpg", "c.jpg")),
                new ExpandableGroup<>("Downloads", Arrays.asList("d.jpg", "e.jpg"))));
        // Only inserts and removals are recorded; any other kind of notification leaves events
        // unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }
        });
        return adapter;
    }

    @Test
    public void expandAndCollapseNotifyTheGroupsRowsAndMoveLaterPositions() {
        FolderAdapter adapter = adapter();
        assertEquals(2, adapter.getItemCount());

        // toggleGroupAt returns false when the call expands the group and true when it collapses
        // it, as the assertions here and below show.
        assertFalse(adapter.toggleGroupAt(1));
        // Downloads sits at row 1, so its two children are inserted straight after it at 2 and 3,
        // giving 2 + 2 = 4 rows.
        assertEquals(Arrays.asList("inserted 2+2"), events);
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(3));

        // Expanding Camera inserts its three children at rows 1 to 3, which moves Downloads from
        // row 1 to row 4 and its children to rows 5 and 6, giving 7 rows.
        assertFalse(adapter.toggleGroupAt(0));
        assertEquals("inserted 1+3", events.get(1));
        assertEquals(7, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(4));
        // Row 6 is a child of Downloads, and isExpandedAt reports true for it because its group is
        // open.
        assertTrue(adapter.isExpandedAt(6));

        // Collapsing Camera removes rows 1 to 3, and Downloads keeps its expanded state.
        assertTrue(adapter.toggleGroupAt(0));
        assertEquals("removed 1+3", events.get(2));
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.isGroupExpanded(adapter.getGroups().get(1)));
    }

    /**
     * A RecyclerView makes and binds holders only during layout; without an exact 400 by 800
     * measure and layout, findViewHolderForAdapterPosition returns null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    @Test
    public void aClickOnAGroupRowTogglesItsGroupAndBindsItsChildren() {
        FolderAdapter adapter = adapter();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        layout(list);

        RecyclerView.ViewHolder downloads = list.findViewHolderForAdapterPosition(1);
        assertEquals("Downloads", ((TextView) downloads.itemView).getText().toString());
        // The click on the group row is expected to produce the same single insert that
        // toggleGroupAt(1) produced in the first test.
        downloads.itemView.performClick();

        assertEquals(Arrays.asList("inserted 2+2"), events);
        // The children inserted by the click are bound only on the next layout; row 3 is the
        // second child of Downloads.
        layout(list);
        assertEquals("e.jpg", ((TextView) list.findViewHolderForAdapterPosition(3).itemView).getText().toString());
    }
}
