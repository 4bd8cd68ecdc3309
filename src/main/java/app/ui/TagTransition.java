package app.ui;

/**
 * The view tags a motion transition stamps on its views when it runs: setsTag gets the start time,
 * clearsTag is cleared. -1 turns a step off.
 */
public class TagTransition {
    public int setsTag = -1;
    public int clearsTag = -1;
}
