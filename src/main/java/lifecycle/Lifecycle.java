/*
 * Two-call contract for something that can be started and stopped.
 */
package lifecycle;

public interface Lifecycle {

    void start();

    void stop();

}
