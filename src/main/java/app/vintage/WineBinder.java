/*
 * Binding for holders that also take the current search text.
 */
package app.vintage;

import search.SearchItem2;

public interface WineBinder {
  void bind( SearchItem2 searchWine, String filterText );
}
