package engagement;

import soltator.web.app.R;

/**
 * The engagement cards shown after a rating (EngagementCardHelper picks one, the engagement screens
 * show it by its "engagement_id"). displayLimit: 0 = every time, 1 = once, 2 = until the user
 * declined to share it, 3 = counted per card (wine club) or per adventure; a higher priority is
 * offered first.
 */
public enum EngagementCard {
    THREE(3, R.string.engagement_first_style_title, R.string.engagement_first_style_text, 1, 3),
    FOUR(4, R.string.engagement_style_milestone_title, R.string.engagement_style_6_text, 1, 3),
    FIVE(5, R.string.engagement_style_milestone_title, R.string.engagement_style_16_text, 1, 3),
    SIX(6, R.string.engagement_style_milestone_title, R.string.engagement_style_26_text, 1, 3),
    SEVEN(7, R.string.engagement_style_milestone_title, R.string.engagement_style_80_text, 1, 3),
    EIGHT(8, R.string.engagement_style_milestone_title, R.string.engagement_style_100_text, 1, 3),
    NINE(9, R.string.engagement_follow_title, R.string.engagement_follow_text, 1, 1),
    TEN(10, R.string.engagement_keep_rating_title, R.string.engagement_keep_rating_text, 1, 1),
    ELEVEN(11, R.string.engagement_profile_title, R.string.engagement_profile_text, 1, 1),
    SIXTEEN(16, R.string.engagement_explorer_title, R.string.engagement_explorer_text, 1, 4),
    SEVENTEEN(17, R.string.engagement_share_great_title, R.string.engagement_share_text, 2, 4),
    EIGHTEEN(18, R.string.engagement_share_perfect_title, R.string.engagement_share_text, 2, 4),
    NINETEEN(19, R.string.engagement_buy_title, R.string.engagement_buy_text, 0, 6),
    TWENTY(20, R.string.engagement_adventure_title, R.string.engagement_adventure_text, 3, 2),
    TWENTY_ONE(21, R.string.engagement_club_high_title, R.string.engagement_club_text, 3, 5),
    TWENTY_TWO(22, R.string.engagement_club_high_title, R.string.engagement_club_bottles_text, 3, 5),
    TWENTY_THREE(23, R.string.engagement_club_low_title, R.string.engagement_club_text, 3, 5),
    TWENTY_FOUR(24, R.string.engagement_club_low_title, R.string.engagement_club_bottles_text, 3, 5);

    public final CardData data;

    EngagementCard(int id, int title, int text, int displayLimit, int priority) {
        this.data = new CardData(id, title, text, displayLimit, priority);
    }

    /** The card with this id, or null when there is none. */
    public static EngagementCard fromCardId(int cardId) {
        for (EngagementCard card : values()) {
            if (card.data.id == cardId) {
                return card;
            }
        }
        return null;
    }

    public static class CardData {
        public final int id;
        public final int title;
        public final int text;
        public final int displayLimit;
        public final int priority;

        public CardData(int id, int title, int text, int displayLimit, int priority) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.displayLimit = displayLimit;
            this.priority = priority;
        }
    }
}
