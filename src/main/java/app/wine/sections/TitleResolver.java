/*
 * Maps a position to a string resource for a section title.
 */
package app.wine.sections;

public interface TitleResolver {
    int getTitleRes(Integer position);
}
