/*
 * Presenter lifecycle: attach a view, receive model updates, start and destroy.
 */
package presenter;

public interface MvpPresenter<T, V extends PresenterView>
{
	void attachView(V view);
	void updateModel(T model);
	void start();
	void destroy();
}
