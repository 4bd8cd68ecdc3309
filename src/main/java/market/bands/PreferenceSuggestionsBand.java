/*
 * Asks the user whether they like one inferred preference (a style, grape or region) and offers
 * negative, neutral and positive answers. load fetches the preference profile, stores it through
 * Logger2, shuffles the interests and picks one inferred preference that came from scans or
 * lookups. It packs that preference, its name and the matching positive and negative signal names
 * into a SuggestionData. Binding builds the question from the stored first name, restores which
 * flipper child is showing, and gives each answer button a listener that receives the band, the
 * data and the holder.
 */
package market.bands;

import retrofit2.Response;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.market.MarketBandAdapter;
import app.network2.SessionManager;
import app.perf.Logger2;
import app.wine.list.RowActionClickListener;
import app.solbenor.ViewClickHandler;
import app.ixdatix.ActionClickListener;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreferenceSuggestionsBand extends MarketBandAdapter {
   /**
    * Initial flipper child index, so a new suggestion shows the flipper's first child.
    */
   public static final int DEFAULT_VALUE = 0;
   public final FragmentActivity activity;

   public class SuggestionData {
      /**
       * Kept on the data item rather than on the holder, so the child that is shown is restored
       * from it on each bind.
       */
      public int flipperChild = DEFAULT_VALUE;
      public UserWinePreferenceBackend preference;
      /**
       * Signal names for the positive and negative answers, chosen by load from the preference's
       * object type.
       */
      public SignalType.Name positiveSignal;
      public SignalType.Name negativeSignal;
      public Map<Long, String> names;

   }

   public class SuggestionHolder extends RecyclerView.ViewHolder {
      /**
       * These views are looked up in field initializers, which run after super(view) has set
       * itemView, so each lookup searches the inflated view.
       */
      public final ViewFlipper flipper = (ViewFlipper) itemView.findViewById(R.id.view_flipper);
      public final TextView heading = (TextView) itemView.findViewById(R.id.heading);
      public final View negativeButton = itemView.findViewById(R.id.negative);
      public final View neutralButton = itemView.findViewById(R.id.neutral);
      public final View positiveButton = itemView.findViewById(R.id.positive);
      public final View profileButton = itemView.findViewById(R.id.go_to_your_taste_profile);

      public SuggestionHolder(View view) {
         super(view);
      }
   }

   public PreferenceSuggestionsBand(AdapterContext context, FragmentActivity activity) {
      super(context);
      this.activity = activity;
   }

   @Override
   public SuperCardType getBandType() {
      return SuperCardType.PREFERENCE_SUGGESTIONS;
   }

   @Override
   public synchronized void load(TaskCallback callback) throws IOException {
      // Stays null when execute() throws an IOException; that exception is caught here, so a
      // network failure ends in callback.onError.
      Response response = null;
      try {
         response = SessionManager.getInstance().getApi().getWinePreferenceProfile(CoreApplication.getUserId()).execute();
      } catch (IOException ignore) {}

      if (response == null || !response.isSuccessful()) {
         callback.onError();
         return;
      }

      WinePreferenceProfileBackend profile = (WinePreferenceProfileBackend)response.body();
      Logger2.storeProfile(CoreApplication.getUserId(), profile);

      if (profile.interested == null || profile.interested.isEmpty()) {
         callback.onError();
         return;
      }

      // Because of the shuffle, a different qualifying preference can be chosen on each load.
      Collections.shuffle(profile.interested);

      Iterator<UserWinePreferenceBackend> iterator = profile.interested.iterator();
      // Each branch sets this to a two-element list: the first element is the positive signal and
      // the second is the negative one.
      List<SignalType.Name> list = null;

      SuggestionData data = null;

      // Picks the first inferred preference that came from scans or lookups
      while (iterator.hasNext()) {
         UserWinePreferenceBackend preferenceBackend = iterator.next();
         // Example: an INFERRED preference from SCANS for a GRAPE gets the grape's name and the
         // UWP_GRAPE_TYPE signal pair; a preference with any other typeOf or source is passed
         // over.
         if (TypeOf.INFERRED.equals(preferenceBackend.typeOf) && (Source.SCANS.equals(preferenceBackend.source) || Source.LOOKUPS.equals(preferenceBackend.source))) {
            String name = "";
            if (ObjectTypeId.STYLE.equals(preferenceBackend.objectTypeId)) {
               list = Arrays.asList(SignalType.Name.UWP_REGIONAL_STYLE_POS, SignalType.Name.UWP_REGIONAL_STYLE_NEG);
               WineStyle styleObject = DatabaseHelper.getWineStyleDao2().load(preferenceBackend.objectId);
               name = styleObject != null ? styleObject.getName() : name;
            } else if (ObjectTypeId.GRAPE.equals(preferenceBackend.objectTypeId)) {
               list = Arrays.asList(SignalType.Name.UWP_GRAPE_TYPE_POS, SignalType.Name.UWP_GRAPE_TYPE_NEG);
               Grape grapeObject = DatabaseHelper.getGrapeDao2().load(preferenceBackend.objectId);
               name = grapeObject != null ? grapeObject.getName() : name;
            } else if (ObjectTypeId.REGION.equals(preferenceBackend.objectTypeId)) {
               list = Arrays.asList(SignalType.Name.UWP_WINE_REGION_POS, SignalType.Name.UWP_WINE_REGION_NEG);
               Region regionObject = DatabaseHelper.getRegionDao2().load(preferenceBackend.objectId);
               name = regionObject != null ? regionObject.getName() : name;
            } else {
               // A preference that passes the typeOf and source test but has an unsupported object
               // type is skipped, and the search goes on to the next one.
               continue;
            }

            data = new SuggestionData();
            data.preference = preferenceBackend;
            data.positiveSignal = list.get(0);
            data.negativeSignal = list.get(1);
            data.names = new HashMap<>();
            data.names.put(preferenceBackend.objectId, name);
            break;
         }
      }

      // data stays null when no preference passes every test, and that case is reported as an
      // error.
      if (data != null) {
         callback.onProgress(data);
      } else {
         callback.onError();
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SuggestionHolder suggestionHolder = (SuggestionHolder)holder;
      final SuggestionData suggestionData = (SuggestionData) getItem(position);
      // A null or empty first name selects the impersonal question below.
      String firstName = CoreApplication.instance.getPreferences().getString("pref_key_first_name", null);
      if (!TextUtils.isEmpty(firstName)) {
         TextView heading = suggestionHolder.heading;
         // trim() strips surrounding whitespace from the first name; the liked item's name falls
         // back to an empty string when the map lacks the preference's id.
         String question = this.activity.getString(R.string.x_do_you_like_y, new Object[] {
            firstName.trim(), 
            suggestionData.names.containsKey(Long.valueOf(suggestionData.preference.objectId)) ? suggestionData.names.get(Long.valueOf(suggestionData.preference.objectId)) : ""});
         heading.setText(question);
      } else {
         TextView heading = suggestionHolder.heading;
         String question = this.activity.getString(R.string.do_you_like_x, new Object[] {
            suggestionData.names.containsKey(Long.valueOf(suggestionData.preference.objectId)) ? suggestionData.names.get(Long.valueOf(suggestionData.preference.objectId)) : ""}); 
         heading.setText(question);
      }
      // Restoring the child on every bind stops a recycled holder from showing the state of a
      // different suggestion.
      suggestionHolder.flipper.setDisplayedChild(suggestionData.flipperChild);
      // The listeners are created anew on each bind, so they capture the current data item and
      // holder.
      suggestionHolder.negativeButton.setOnClickListener(new ViewClickHandler(this, suggestionData, suggestionHolder, 4));
      suggestionHolder.neutralButton.setOnClickListener(new RowActionClickListener(this, suggestionData, suggestionHolder, 5));
      suggestionHolder.positiveButton.setOnClickListener(new ActionClickListener(this, suggestionData, suggestionHolder, 2));
      trackBandShown(getCountSafely());
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
      SuggestionHolder holder = new SuggestionHolder(createCardView(R.layout.preference_suggestions_binder, viewGroup));
      // The profile button is wired once per holder, not on each bind.
      // Opens the user's taste profile (preferences) screen.
      holder.profileButton.setOnClickListener(view -> activity.startActivity(new Intent(activity, UserPreferenceActivity.class)));
      return holder;
   }

   @Override
   public String getBandName() {
      return "Preference suggestions";
   }
}
