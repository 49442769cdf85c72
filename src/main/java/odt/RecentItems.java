/*
 * Keeps a most-recent-first list of at most max items mirrored in a Preferences node under
 * numbered keys, loaded in the constructor and rewritten slot by slot after each push or remove.
 */
package odt;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Most recently used items, newest first, kept in the user's preferences. Each change is stored
 * at once, so every instance reads the same list.
 */
public class RecentItems<T> {

    private static final String KEY = "ODT_RECENT_ITEM_";

    private final int max;
    private final Preferences prefs;
    private final List<T> items = new ArrayList<T>();

    @SuppressWarnings("unchecked")
    public RecentItems(int max, Preferences prefs) {
        this.max = max;
        this.prefs = prefs;
        // Only slots 0 to max-1 are read, and an empty slot is skipped rather than ending the
        // load.
        for (int i = 0; i < max; i++) {
            String item = prefs.get(KEY + i, null);
            if (item != null) {
                items.add((T) item);
            }
        }
    }

    public void push(T item) {
        items.remove(item);
        items.add(0, item);
        // With max 3 and items [b, c, d], push(a) gives [a, b, c, d] and then drops d; pushing b
        // again only moves it to the front.
        while (items.size() > max) {
            items.remove(items.size() - 1);
        }
        store();
    }

    public void remove(T item) {
        items.remove(item);
        store();
    }

    public int size() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Writes each item's toString into its slot and removes every slot past the list's end, so
     * keys left from a longer list are cleared.
     */
    private void store() {
        for (int i = 0; i < max; i++) {
            if (i < items.size()) {
                prefs.put(KEY + i, items.get(i).toString());
            } else {
                prefs.remove(KEY + i);
            }
        }
    }
}
