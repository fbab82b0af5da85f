package app.expandable.listener;

/**
 * Asked to toggle the group whose row is at the given flat position.
 */
public interface ItemRangeListener {

    boolean onGroupToggle(int flatPos);
}
