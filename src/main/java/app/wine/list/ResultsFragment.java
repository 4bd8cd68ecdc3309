/*
 * Wraps explore results in a chapter adapter. Both constructors hand their arguments straight to
 * the superclass, putting config before screen, and differ only in whether a chapter title is
 * given.
 */
package app.wine.list;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import adventure.WineAdventureChapterAdapter;
import app.feed.AnalyticsScreen;
import app.cytato.VintageExploreLoader;
import app.vintage.ui.SearchConfig;

public class ResultsFragment extends WineAdventureChapterAdapter {

  public ResultsFragment(Context context,
      FragmentManager fragmentManager,
      AnalyticsScreen screen,
      SearchConfig config,
      AdapterHost host,
      VintageExploreLoader.ExploreData data) {
    // Passes null as the chapter title, so this is the untitled form of the constructor below.
    super(context, fragmentManager, config, screen, null, host, data);
  }

  public ResultsFragment(Context context,
      FragmentManager fragmentManager,
      AnalyticsScreen screen,
      SearchConfig config,
      String chapterTitle,
      AdapterHost host,
      VintageExploreLoader.ExploreData data) {
    super(context, fragmentManager, config, screen, chapterTitle, host, data);
  }
}
