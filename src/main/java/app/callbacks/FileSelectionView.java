/*
 * View contract for showing an image File, toggling progress and busy states, and exposing a
 * CameraController presenter.
 */
package app.callbacks;

import java.io.File;

import preview.CameraController;

public interface FileSelectionView {

	void hideProgress();

	void showImage(File file);

	void setBusy(boolean busy);

	CameraController getPresenter();

	void showProgress();

	boolean isLoading();
}
