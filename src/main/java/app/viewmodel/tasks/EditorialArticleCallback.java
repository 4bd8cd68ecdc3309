/*
 * Acts as the fallback for an editorial article load. It retries the article by config with a
 * timeout, or marks loading as failed, depending on the status it was built with.
 */
package app.viewmodel.tasks;

import app.users.LoadState;
import com.soltator.viewModels.EditorialArticleViewModel;

public final class EditorialArticleCallback implements EditorialArticleViewModel.ArticleLoadCallback {

    public final EditorialArticleViewModel viewModel;
    public final int status;
    public final String articleId;

    @Override
    public final void onFallback() {
        // Only status 1 retries: it loads the campaign for the stored article id and then starts
        // the timeout. Any other value posts FAILED.
        if (this.status == 1) {
            viewModel.loadCampaignByConfig(this.articleId);
            viewModel.startTimeout();
        } else {
            this.viewModel.contentLoadState.postValue(LoadState.FAILED);
        }
    }

    public EditorialArticleCallback(EditorialArticleViewModel viewModel, int status, String articleId) {
        this.viewModel = viewModel;
        this.status = status;
        this.articleId = articleId;
    }
}
