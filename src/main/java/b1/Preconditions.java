package b1;

/**
 * Posted on the event bus when the net promoter score could not be fetched (FetchNetPromoterScoreJob).
 */
public class Preconditions {
}
