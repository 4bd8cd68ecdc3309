/*
 * Holds final long start and end values given at construction.
 */
package app.model2;

public class StartEndRange {

    public final long start;
    public final long end;

    public StartEndRange(long start, long end, boolean inclusive) {
        this.start = start;
        this.end = end;
    }

}
