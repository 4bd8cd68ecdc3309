package app.viewmodel.tasks;

import app.users.LoadState;
import com.soltator.viewModels.EditorialArticleViewModel;

/**
 * On fallback with status 1, loads the article from the stored id, title and body and starts the
 * timeout; any other status marks loading as failed.
 */
public final class EditorialArticleSaveCallback implements EditorialArticleViewModel.ArticleLoadCallback {

    public final EditorialArticleViewModel viewModel;
    public final int status;
    public final String articleId;
    public final String title;
    public final String body;


    @Override
    public final void onFallback() {
        if (this.status == 1) {
            viewModel.loadArticle(this.articleId, this.title, this.body);
            viewModel.startTimeout();
        } else {
            this.viewModel.contentLoadState.postValue(LoadState.FAILED);
        }
    }

    public EditorialArticleSaveCallback(EditorialArticleViewModel viewModel, int status, String articleId, String title, String body) {
        this.viewModel = viewModel;
        this.status = status;
        this.articleId = articleId;
        this.title = title;
        this.body = body;
    }
}
