/*
 * Retrofit callback for a menu scan lookup that pairs each detected text rectangle with the
 * vintage the server returned for its index, builds one MenuScanMatch per rectangle, sorts the
 * matches and hands the list to the scanning screen. rects and texts are parallel lists, and the
 * response map is keyed by the same 0-based index. A failed call, an unsuccessful response or a
 * null body each end in showResults(null).
 */
package app.listeners2;

import android.graphics.Rect;

import com.soltator.activities.ScanningWineListImageActivity2;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import image.ImageSize;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sorting.MatchComparator;

public class MenuScanCallback implements Callback<Map<Integer, VintageBackend>> {
    public final ScanningWineListImageActivity2 activity;
    /**
     * Each rect i is paired with texts.get(i), so texts needs at least as many entries as rects or
     * the loop throws IndexOutOfBoundsException.
     */
    public final List<Rect> rects;
    public final List<String> texts;
    /**
     * Pixel size of the scanned image, used to turn rect coordinates into fractions of its width
     * and height.
     */
    public final ImageSize imageSize;

    public MenuScanCallback(ScanningWineListImageActivity2 activity, List<Rect> rects, List<String> texts, ImageSize imageSize) {
        this.activity = activity;
        this.rects = rects;
        this.texts = texts;
        this.imageSize = imageSize;
    }

    /**
     * Divides as floats, so y = 300 on an image 1200 pixels tall gives 0.25; a height of 0 gives
     * Infinity or NaN instead of an exception.
     */
    public final Float normalizeY(int y) {
        return Float.valueOf(((float) y) / ((float) imageSize.height));
    }

    public final Float normalizeX(int x) {
        return Float.valueOf(((float) x) / ((float) imageSize.width));
    }

    @Override
    public void onFailure(Call<Map<Integer, VintageBackend>> call, Throwable throwable) {
        activity.showResults(null);
    }

    @Override
    public void onResponse(Call<Map<Integer, VintageBackend>> call, Response<Map<Integer, VintageBackend>> response) {
        if (response.isSuccessful()) {
            response.toString();
            if (response.body() != null) {
                Map<Integer, VintageBackend> map = response.body();
                ArrayList matches = new ArrayList();
                int index = 0;
                for (Rect rect : rects) {
                    MenuScanMatch menuScanMatch = new MenuScanMatch();
                    // index is autoboxed to Integer to match the map's key type; a rect with no
                    // entry still yields a match, only without an id or a vintage.
                    VintageBackend vintage = map.get(index);
                    if (vintage != null) {
                        // The long id is narrowed to int, so an id above Integer.MAX_VALUE would
                        // wrap.
                        menuScanMatch.setId((int) (long) vintage.getId());
                        menuScanMatch.setVintage(vintage);
                    }
                    // Corners in order: top-left, top-right, bottom-right, bottom-left.
                    ArrayList topLeft = new ArrayList<>(Arrays.asList(normalizeX(rect.left), normalizeY(rect.top)));
                    ArrayList topRight = new ArrayList<>(Arrays.asList(normalizeX(rect.right), normalizeY(rect.top)));
                    ArrayList bottomRight = new ArrayList<>(Arrays.asList(normalizeX(rect.right), normalizeY(rect.bottom)));
                    ArrayList bottomLeft = new ArrayList<>(Arrays.asList(normalizeX(rect.left), normalizeY(rect.bottom)));
                    // Example: a rect with left 100, top 50, right 300 and bottom 150 on a
                    // 1000x500 image gives corners [0.1, 0.1], [0.3, 0.1], [0.3, 0.3], [0.1, 0.3].
                    ArrayList corners = new ArrayList();
                    corners.add(topLeft);
                    corners.add(topRight);
                    corners.add(bottomRight);
                    corners.add(bottomLeft);
                    menuScanMatch.setBoundingArea(corners);
                    menuScanMatch.setRect(rect);
                    // line keeps the match's original index, which stays available after the sort
                    // below reorders the list.
                    menuScanMatch.setLine(index);
                    menuScanMatch.setText(texts.get(index));
                    matches.add(menuScanMatch);
                    index++;
                }
                // Sorting happens only after every match is built, so the index-based lookups into
                // texts and the map above are unaffected by the final order.
                Collections.sort(matches, MatchComparator.byPosition);
                activity.showResults(matches);
                return;
            }
        }
        activity.showResults(null);
    }
}
