/*
 * Single-method callback used to signal that some piece of work has finished.
 */
package app.camera.ui;

public interface Completable {

    void onComplete();
}
