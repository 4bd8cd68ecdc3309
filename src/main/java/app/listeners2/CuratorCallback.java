/*
 * Fills in the curator line of an editor note screen from a CountryManager response. The user's
 * alias goes into a formatted string, and the user's small square image is loaded with Picasso
 * into the curator image view. A failed call leaves both views as they were.
 */
package app.listeners2;

import android.net.Uri;

import com.soltator.activities.EditorNoteActivity;
import com.soltator.jsonModels.CountryManager;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.PicassoHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class CuratorCallback implements Callback<CountryManager> {
    public final EditorNoteActivity activity;

    public CuratorCallback(EditorNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CountryManager> call, Throwable th) {
    }

    @Override
    public void onResponse(Call<CountryManager> call, Response<CountryManager> response) {
        if (response.isSuccessful()) {
            CountryManager countryManager = response.body();
            activity.curatorNameText.setText(activity.getString(R.string.by_x_wine_curator_at_soltator,
                    countryManager.user != null ? countryManager.user.getAlias() : ""));

            Picasso loader = Picasso.get();
            UserBackend user = countryManager.user;
            WineImageBackend image;
            ImageVariations variations;
            Uri smallSquare;
            // Walks user, image and variations one step at a time. A null at any step makes the
            // URI null instead of throwing.
            if (user != null && (image = user.image) != null && (variations = image.variations) != null) {
                smallSquare = variations.small_square;
            } else {
                smallSquare = null;
            }
            // Picasso still gets a request when the URI is null, so the same transformations and
            // target are used either way.
            RequestCreator request = loader.load(smallSquare);
            // Two transformations are added around fit and centerCrop, which size the image to the
            // curator view.
            request.transform(PicassoHelper.profileTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileTransformation);
            // No callback is passed, so load success and failure are not reported here.
            request.into(activity.curatorImage, null);
        }
    }
}
