/*
 * Holds a single fixed integer constant named view_tree_saved_state_registry_owner.
 */
package lib.savedstate;

public final class SavedStateViewIds {
    public static final int view_tree_saved_state_registry_owner = 2131363418;
}
