package app.expandable.model;

import java.util.List;

/**
 * One group of the expandable list: a title and the items shown under it when expanded.
 */
public class ExpandableGroup<T> {

    public String title;
    public List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
