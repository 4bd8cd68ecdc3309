package app.category;

/** Requests a new layout pass of the collapsing toolbar. */
public class LayoutRunnable implements Runnable {
    public final CategoryDetailFragment host;

    public LayoutRunnable(CategoryDetailFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Takes effect on the next layout pass of the collapsing toolbar.
        host.collapsingToolbar.requestLayout();
    }
}
