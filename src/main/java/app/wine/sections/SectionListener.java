package app.wine.sections;

/**
 * The owner of a wine page's review sections (friends' and helpful reviews); the sections hand it
 * on to the review rows they add.
 */
public interface SectionListener {
}
