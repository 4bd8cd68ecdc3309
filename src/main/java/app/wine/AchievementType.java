package app.wine;

/**
 * Which achievement list of the taste profile to open ("ARG_ACHIEVEMENT_TYPE"): the countries the
 * user ranks top in, or the styles the user is an ambassador of.
 */
public enum AchievementType {
    COUNTRY,
    AMBASSADOR
}
