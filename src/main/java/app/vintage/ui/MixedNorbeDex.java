/*
 * Helpers for mixed-case data. firstCase returns the first case of a response and preloads its
 * vintages through ImageUriResolver. updateCartView shows or hides the cart on a loaded
 * MixedCaseBand according to hasCase and refreshes its adapter.
 */
package app.vintage.ui;

import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.feed.ImageUriResolver;
import app.elbevik.MixedCaseBand;

public class MixedNorbeDex {
    public boolean enabled;

    public static MixedCase firstCase(MixedCases mixedCases) {
        MixedCase mixedCase = null;
        // Returns null for a null response, null list or empty list, and then nothing is
        // preloaded.
        if (mixedCases != null && mixedCases.cases != null && !mixedCases.cases.isEmpty()) {
            mixedCase = mixedCases.cases.get(0);
            preloadVintages(mixedCase);
        }
        return mixedCase;
    }

    public static void preloadVintages(MixedCase mixedCase) {
        if (mixedCase != null && mixedCase.contents != null) {
            for (MixedContent contents : mixedCase.contents) {
                ImageUriResolver.saveVintageBackend(contents.item.vintage, false);
            }
        }
    }

    public static void updateCartView(CartBackend cartBackend, MixedCaseBand mixedCases) {
        if (mixedCases != null && cartBackend != null) {
            // Before the band is loaded, nothing changes and the adapter is not refreshed.
            // cartBackend is only checked for null.
            if (mixedCases.loaded) {
                if (mixedCases.hasCase) {
                    mixedCases.cartVisible = true;
                } else {
                    mixedCases.cartVisible = false;
                }

                mixedCases.adapter.notifyDataSetChanged();
            }
        }
    }
}
