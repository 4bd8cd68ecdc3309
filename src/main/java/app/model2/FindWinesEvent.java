package app.model2;

/**
 * Posted when the user asks for the wines the chosen filters find (ExploreResultsActivity runs the
 * search).
 */
public class FindWinesEvent {
}
