/*
 * Asks the fragment's collapsing toolbar for a new layout pass when posted and run.
 */
package ui.article;

public class LayoutRequestRunnable implements Runnable
{
    public final ArticleDetailFragment fragment;

	public LayoutRequestRunnable(ArticleDetailFragment fragment)
	{
		this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.collapsingToolbar.requestLayout();
    }
}
