package app.viewmodel.tasks;

import app.users.LoadState;
import com.soltator.viewModels.EditorialArticleViewModel;

/**
 * On fallback with status 1, loads the article from the stored country, language and slug and starts the
 * timeout; any other status marks loading as failed.
 */
public final class EditorialArticleSaveCallback implements EditorialArticleViewModel.ArticleLoadCallback {

    public final EditorialArticleViewModel viewModel;
    public final int status;
    public final String country;
    public final String language;
    public final String slug;


    @Override
    public final void onFallback() {
        if (this.status == 1) {
            viewModel.loadArticle(this.country, this.language, this.slug);
            viewModel.startTimeout();
        } else {
            this.viewModel.contentLoadState.postValue(LoadState.FAILED);
        }
    }

    public EditorialArticleSaveCallback(EditorialArticleViewModel viewModel, int status, String country, String language, String slug) {
        this.viewModel = viewModel;
        this.status = status;
        this.country = country;
        this.language = language;
        this.slug = slug;
    }
}
