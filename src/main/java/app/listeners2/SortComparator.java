/*
 * One Comparator type with four fixed orderings picked by kind, each exposed as a shared constant:
 * flavor groups by keyword count, users by alias, mentions by text length and adventures by update
 * time. Each kind casts both arguments to its own element type, so a constant must be used only on
 * lists of that type.
 */
package app.listeners2;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import app.feed.MentionHelper;

import java.util.Comparator;
import java.util.Date;

public final class SortComparator implements Comparator {
    public static final SortComparator BY_FLAVOR_COUNT = new SortComparator(0);
    public static final SortComparator BY_ALIAS = new SortComparator(1);
    public static final SortComparator BY_PATTERN_LENGTH = new SortComparator(2);
    public static final SortComparator BY_UPDATED_AT = new SortComparator(3);
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // 1 is the fallback for the null cases below, placing first after second.
        int result = 1;
        switch (this.kind) {
            case 0: {
                // Highest count first.
                FlavorKeywordAndGroup group = (FlavorKeywordAndGroup) first;
                // The arguments are swapped; e.g. counts 3 and 7 give a positive result, so 7
                // comes first.
                return Float.compare(((FlavorKeywordAndGroup) second).flavorKeyword.count, group.flavorKeyword.count);
            }
            case 1: {
                // Case-insensitive by alias; missing aliases sort last.
                User user = (User) first;
                User user2 = (User) second;
                String alias = user != null ? user.getAlias() : null;
                String alias2 = user2 != null ? user2.getAlias() : null;
                if (alias != null && alias2 != null) {
                    result = alias.compareToIgnoreCase(alias2);
                } else if (alias == alias2) {
                    result = 0;
                } else if (alias != null) {
                    result = -1;
                }
                // E.g. "bob" against "Alice" is positive, so Alice comes first. Null against "x"
                // keeps the fallback 1, placing the null last, and two nulls are equal.
                return result;
            }
            case 2: {
                // Longest text first.
                MentionHelper.Mention mention = (MentionHelper.Mention) first;
                MentionHelper.Mention mention2 = (MentionHelper.Mention) second;
                String text2 = mention2.text;
                int length2 = text2 != null ? text2.length() : 0;
                String text = mention.text;
                // E.g. texts "ab" and "abcd" give a positive result, so "abcd" sorts first; a null
                // text counts as length 0.
                return Integer.compare(length2, text != null ? text.length() : 0);
            }
            default: {
                // Most recently updated first; entries without a date sort last.
                UserAdventure adventure = (UserAdventure) first;
                UserAdventure adventure2 = (UserAdventure) second;
                // Two undated entries, or nulls, compare equal.
                if (adventure != null && adventure.updatedAt != null
                        || adventure2 != null && adventure2.updatedAt != null) {
                    if (adventure2 != null) {
                        Date updatedAt2 = adventure2.updatedAt;
                        if (updatedAt2 != null) {
                            if (adventure != null) {
                                Date updatedAt = adventure.updatedAt;
                                if (updatedAt == null) {
                                    // First has no date but second does, so the fallback 1 puts
                                    // first after second; a null first reaches the same result
                                    // below.
                                    return result;
                                }
                                // The dates are compared in reverse, so a newer first date gives a
                                // negative result and comes first.
                                result = updatedAt2.compareTo(updatedAt);
                            }
                            return result;
                        }
                    }
                    // Reached when first is dated but second is null or undated, so first comes
                    // before it.
                    result = -1;
                } else {
                    result = 0;
                }
                return result;
            }
        }
    }
}
