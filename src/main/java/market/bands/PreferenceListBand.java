/*
 * Builds a band from the user's wine-preference interests, which are fetched from the
 * preference-profile API, named from the local database and laid out in rows. load runs the
 * blocking request, stores the profile through Logger2, shuffles the interests and produces a
 * PreferenceListData holding rows and an id-to-name map. It reports an error when the request
 * fails or when no usable preference remains. Binding hands that data to a PreferenceGroupAdapter
 * on the holder's inner RecyclerView.
 */
package market.bands;

import retrofit2.Response;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.market.MarketBandAdapter;
import app.network2.SessionManager;
import app.perf.Logger2;
import adapters.PreferenceGroupAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceListBand extends MarketBandAdapter {
   public final FragmentActivity activity;

   public PreferenceListBand(AdapterContext context, FragmentActivity activity) {
      super(context);
      this.activity = activity;
   }

   @Override
   public SuperCardType getBandType() {
      return SuperCardType.PREFERENCE_LIST;
   }

   @Override
   public synchronized void load(TaskCallback callback) throws IOException {
      // Stays null when execute() throws an IOException; that exception is caught here, so a
      // network failure ends in callback.onError instead of propagating.
      Response response = null;
      try {
         response = SessionManager.getInstance().getApi().getWinePreferenceProfile(CoreApplication.getUserId()).execute();
      } catch (IOException ignore) {}

      if (response == null || !response.isSuccessful()) {
         callback.onError();
         return;
      }

      WinePreferenceProfileBackend profile = (WinePreferenceProfileBackend) response.body();
      Logger2.storeProfile(CoreApplication.getUserId(), profile);

      if (profile.interested == null || profile.interested.isEmpty()) {
         callback.onError();
         return;
      }

      // Shuffling the list in place randomizes which preferences land in which row on each load.
      Collections.shuffle(profile.interested);
      PreferenceListData data = new PreferenceListData();
      data.rows = new ArrayList();
      data.names = new HashMap();

      int count = 0;
      for (int index = 0; index < profile.interested.size(); index++) {
         UserWinePreferenceBackend preferenceBackend = profile.interested.get(index);
         // A style, grape or region that is not found locally keeps the empty name, but the
         // preference is still placed in a row.
         String name = "";

         if (ObjectTypeId.STYLE.equals(preferenceBackend.objectTypeId)) {
            WineStyle styleObject = DatabaseHelper.getWineStyleDao2().load(preferenceBackend.objectId);
            name = styleObject != null ? styleObject.getName() : name;
         } else if (ObjectTypeId.GRAPE.equals(preferenceBackend.objectTypeId)){
            Grape grapeObject = DatabaseHelper.getGrapeDao2().load(preferenceBackend.objectId);
            name = grapeObject != null ? grapeObject.getName() : name;
         } else if (ObjectTypeId.REGION.equals(preferenceBackend.objectTypeId)){
            Region regionObject = DatabaseHelper.getRegionDao2().load(preferenceBackend.objectId);
            name = regionObject != null ? regionObject.getName() : name;
         } else {
            // Preferences of any other object type are skipped without advancing count, so the
            // rows stay filled without gaps.
            continue;
         }

         // Rows hold only the preference objects, while their display names are kept here, keyed
         // by objectId.
         data.names.put(preferenceBackend.objectId, name);

         // Accepted preferences are grouped into rows of three
         if (count % 3 == 0) {
            data.rows.add(new ArrayList<>());
         }

         List<List<UserWinePreferenceBackend>> rows = data.rows;
         rows.get(rows.size() - 1).add(preferenceBackend);
         count++;
      }
      // The rows can still be empty even though interested was not, when every entry had an
      // unsupported object type.
      if (!data.rows.isEmpty()) {
         callback.onProgress(data);
      } else {
         callback.onError();
      }
   }

   /**
    * Inner, non-static class, so each instance is tied to a PreferenceListBand; only load fills
    * rows and names.
    */
   public class PreferenceListData {
      public List<List<UserWinePreferenceBackend>> rows;
      public Map<Long, String> names;

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PreferenceListHolder preferenceListHolder = (PreferenceListHolder)holder;
      PreferenceListData preferenceListData = (PreferenceListData) getItem(position);
      // A new adapter is created on every bind and replaces any previous one on the recycled inner
      // list.
      preferenceListHolder.recyclerView.setAdapter(new PreferenceGroupAdapter(this.activity, preferenceListData, "Preference list", SuperCardType.PREFERENCE_LIST));
      trackBandShown(getCountSafely());
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
      PreferenceListHolder preferenceListHolder = new PreferenceListHolder(createCardView(R.layout.preference_list_binder, viewGroup));
      // The header text and colour are set once, at creation, because they do not depend on the
      // bound item.
      preferenceListHolder.header.setText(R.string.find_your_new_favorite_wine);
      TextView textView = preferenceListHolder.header;
      FragmentActivity fragmentActivity = this.activity;
      int i = R.color.glass_bright_247;
      textView.setTextColor(ContextCompat.getColor(fragmentActivity, i));
      return preferenceListHolder;
   }

   @Override
   public String getBandName() {
      return "Preference list";
   }

   public class PreferenceListHolder extends RecyclerView.ViewHolder {
      public final TextView header;
      public final RecyclerView recyclerView;

      public PreferenceListHolder(View view) {
         super(view);
         this.header = itemView.findViewById(R.id.header);
         this.recyclerView = itemView.findViewById(R.id.recycler_view);
         // Attaches a snap helper to the inner list once, when the holder is created.
         new LinearSnapHelper().attachToRecyclerView(this.recyclerView);
      }
   }
}
