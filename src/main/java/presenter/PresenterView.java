package presenter;

/**
 * A view that an MvpPresenter is attached to.
 */
public interface PresenterView {
}
