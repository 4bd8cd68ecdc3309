package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.AppProcess;
import com.soltator.activities.MainActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.click.ActivityFeedFragment;
import soltator.web.app.R;

/** The social jobs against the API stand-in, with a second user who acts through the API. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialJobsTest {
    private final OkHttpClient http = new OkHttpClient();

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** A call of another user to the stand-in (form parameters in the query); the reply's JSON. */
    private String call(String token, String method, String pathAndQuery) throws Exception {
        Request.Builder request = new Request.Builder().url(AppProcess.server.baseUrl() + "/" + pathAndQuery);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        request.method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private String token(String email) throws Exception {
        Request request = new Request.Builder().url(AppProcess.server.baseUrl() + "/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", email).add("password", "secret").build()).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("access_token").getAsString();
        }
    }

    /** The other user rates a wine: a vintage, the wine in their list, the review. */
    private long rate(String token, float rating, String note) throws Exception {
        JsonObject vintage = JsonParser.parseString(call(token, "POST", "create_new_vintage?wine_id=5&vintage_year=2015")).getAsJsonObject();
        JsonObject wine = JsonParser.parseString(call(token, "POST", "add_wine?vintage_id=" + vintage.get("id").getAsLong())).getAsJsonObject();
        JsonObject review = JsonParser.parseString(call(token, "POST", "create_review?user_vintage_id=" + wine.get("id").getAsLong()
                + "&rating=" + rating + "&note=" + note)).getAsJsonObject();
        return review.get("id").getAsLong();
    }

    private MainActivity startSignedIn(Context context) throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    static void look(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void feedTab_followedUserRatesAWine_showsInTheFeed() throws Exception {
        Context context = AppProcess.startWithServer();
        UserBackend bea = AppProcess.signUp("bea@example.com");
        String beaToken = token("bea@example.com");
        AppProcess.signUp("ann@example.com");
        call(token("ann@example.com"), "POST", "follow_user?id=" + bea.getId());
        rate(beaToken, 4.5f, "Dark+cherries");

        MainActivity main = startSignedIn(context);
        main.tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        ActivityFeedFragment feed = (ActivityFeedFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ActivityFeedFragment).findFirst().get();
        AppProcess.await(() -> texts(feed.recyclerView, new ArrayList<>()).contains("Dark cherries"));
        List<String> shown = texts(feed.recyclerView, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("4.5") && shown.contains(" 2015"));
    }
}
