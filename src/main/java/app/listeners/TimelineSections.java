/*
 * Groups tweet items into five lists (items, rich details, pending, hidden, archived) with a
 * mutable title. The lists start empty and are final, so callers change their contents but never
 * replace them.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.List;

public class TimelineSections {
    public String title;
    public final List<TweetItem> items;
    public final List<TweetDetail> richItems;
    public final List<TweetItem> pendingItems;
    public final List<TweetItem> hiddenItems;
    public final List<TweetItem> archivedItems;

    public TimelineSections() {
        items = new ArrayList<>();
        richItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        hiddenItems = new ArrayList<>();
        archivedItems = new ArrayList<>();
    }
}
