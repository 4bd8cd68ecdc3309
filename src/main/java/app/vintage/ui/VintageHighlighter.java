/*
 * Finds the first supercard section in a stable-id adapter whose results list holds the vintage
 * named in a signal's value. It then posts a VintageRefreshRunnable for that section, delayed by
 * the system's long animation time, so the row update happens after running animations.
 */
package app.vintage.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Iterator;

import adapters.StableIdAdapter;
import app.model2.SignalHolder;
import sections.SectionAdapter;
import app.elbevik.SupercardSection;

public class VintageHighlighter {
    public static void highlightVintage(SignalHolder signalHolder, StableIdAdapter stableIdAdapter, RecyclerView recycleView) {
        String url = signalHolder.value;
        // Everything after the nine characters of "vintageId" is taken as the id, e.g. a value
        // ending in "vintageId42" gives 42; any other trailing text makes parseLong throw, and
        // this happens outside the try blocks below.
        long vintageId = Long.parseLong(url.substring(url.indexOf("vintageId") + 9));
        SupercardSection fragment = null;

        try {
            for (SectionAdapter section : stableIdAdapter.bands) {
                if (section instanceof SupercardSection) {
                    SupercardSection supercardSection = (SupercardSection) section;
                    boolean contains = false;
                    // A failure while scanning one section counts as no match, so the search moves
                    // on to the next section; the loop stops at the first section that holds the
                    // id.
                    try {
                        if (supercardSection.resultsAdapter.vintages != null) {
                            Iterator<Vintage> it_vintage = supercardSection.resultsAdapter.vintages.iterator();
                            while (true) {
                                contains = it_vintage.hasNext();
                                if (!contains) {
                                    break;
                                } else if (it_vintage.next().getId() == vintageId) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception exception) {
                        contains = false;
                    }
                    if (contains) {
                        fragment = (SupercardSection) section;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        // When no section holds the vintage, nothing is posted.
        if (fragment != null) {
            recycleView.postDelayed(new VintageRefreshRunnable(signalHolder, fragment, vintageId),
                    recycleView.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }
}
