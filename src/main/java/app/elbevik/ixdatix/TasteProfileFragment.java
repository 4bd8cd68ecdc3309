/*
 * Shows the taste profile of the current user in a RecyclerView. onViewCreated builds a
 * single-section adapter from the wine_club_id argument and fills it from the local database. Each
 * onResume requests the profile from the backend, stores a successful body locally, and then
 * refills the section. The refill, loadTasteProfile, looks up the top interested and uninterested
 * style, region and grape preferences with their counts and passes all twelve values to
 * updateChips. The api field must be set before onResume, and the adapter exists only when
 * arguments were supplied.
 */
package app.elbevik.ixdatix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.market.TasteProfileFaqBinder;
import app.perf.Logger2;
import app.vintage.ui.PreferenceQueries;
import bands.BandContainer;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.greenrobot.greendao.Property;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

public class TasteProfileFragment extends Fragment {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Not assigned in this class; onResume calls it without a null check, so it must be set by
    * then.
    */
   public SoltatorGoRestInterface api;
   /**
    * Created in onViewCreated only when arguments exist; loadTasteProfile dereferences it, so it
    * must be non-null before any reload.
    */
   public TasteProfileAdapter adapter;

   public TasteProfileFragment() {
      // Passing the layout id lets Fragment inflate the view itself, so no onCreateView override
      // is needed.
      super(R.layout.fragment_wine_club_faq_taste_profile);
   }

   /**
    * Static entry point used by the anonymous Retrofit callback in onResume to reach the private
    * loader.
    */
   public static void reloadProfile(TasteProfileFragment fragment) {
      fragment.loadTasteProfile();
   }

   /**
    * Runs every lookup on the calling thread, then updates the section in one call, so the chips
    * change together.
    */
   private void loadTasteProfile() {
      long userId = CoreApplication.getUserId();
      // The same interested and uninterested groups are reused for style, region and grape, so
      // each category yields a top item and a count for each group.
      WinePreferenceGroup interested = WinePreferenceGroup.INTERESTED;
      WineStyle interestedStyle = PreferenceQueries.findTopStylePreference(userId, interested);
      // Each count call takes the category table, the user table for that category, the id column
      // joining them, and the object type. The three categories differ only in these arguments.
      String styleTable = DatabaseHelper.getWineStyleDao2().getTablename();
      String userStyleTable = DatabaseHelper.getUserWineStyleDao2().getTablename();
      Property styleIdProperty = UserWineStyleDao.Properties.Style_id;
      String styleIdColumn = styleIdProperty.columnName;
      long styleUserId = CoreApplication.getUserId();
      ObjectTypeId styleType = ObjectTypeId.STYLE;
      int interestedStyleCount = PreferenceQueries.countInterestedWines(styleTable, userStyleTable, styleIdColumn, styleUserId, styleType);
      long uninterestedUserId = CoreApplication.getUserId();
      WinePreferenceGroup uninterested = WinePreferenceGroup.UNINTERESTED;
      WineStyle uninterestedStyle = PreferenceQueries.findTopStylePreference(uninterestedUserId, uninterested);
      int uninterestedStyleCount = PreferenceQueries.countUninterestedWines(DatabaseHelper.getWineStyleDao2().getTablename(), DatabaseHelper.getUserWineStyleDao2().getTablename(), styleIdProperty.columnName, CoreApplication.getUserId(), styleType);
      Region interestedRegion = PreferenceQueries.findTopRegionPreference(CoreApplication.getUserId(), interested);
      String regionTable = DatabaseHelper.getRegionDao2().getTablename();
      String userRegionTable = DatabaseHelper.getUserRatedRegionDao2().getTablename();
      Property regionIdProperty = UserRatedRegionDao.Properties.RegionId;
      String regionIdColumn = regionIdProperty.columnName;
      long regionUserId = CoreApplication.getUserId();
      ObjectTypeId regionType = ObjectTypeId.REGION;
      int interestedRegionCount = PreferenceQueries.countInterestedWines(regionTable, userRegionTable, regionIdColumn, regionUserId, regionType);
      Region uninterestedRegion = PreferenceQueries.findTopRegionPreference(CoreApplication.getUserId(), uninterested);
      int uninterestedRegionCount = PreferenceQueries.countUninterestedWines(DatabaseHelper.getRegionDao2().getTablename(), DatabaseHelper.getUserRatedRegionDao2().getTablename(), regionIdProperty.columnName, CoreApplication.getUserId(), regionType);
      Grape interestedGrape = PreferenceQueries.findTopGrapePreference(CoreApplication.getUserId(), interested);
      String grapeTable = DatabaseHelper.getGrapeDao2().getTablename();
      String userGrapeTable = DatabaseHelper.getUserRatedGrapeDao2().getTablename();
      Property grapeIdProperty = UserRatedGrapeDao.Properties.GrapeId;
      String grapeIdColumn = grapeIdProperty.columnName;
      long grapeUserId = CoreApplication.getUserId();
      ObjectTypeId grapeType = ObjectTypeId.GRAPE;
      int interestedGrapeCount = PreferenceQueries.countInterestedWines(grapeTable, userGrapeTable, grapeIdColumn, grapeUserId, grapeType);
      Grape uninterestedGrape = PreferenceQueries.findTopGrapePreference(CoreApplication.getUserId(), uninterested);
      int uninterestedGrapeCount = PreferenceQueries.countUninterestedWines(DatabaseHelper.getGrapeDao2().getTablename(), DatabaseHelper.getUserRatedGrapeDao2().getTablename(), grapeIdProperty.columnName, CoreApplication.getUserId(), grapeType);
      // Arguments pair each top item with its count, interested before uninterested, for style,
      // then region, then grape; updateChips depends on this order.
      this.adapter.wineStyleSection.updateChips(interestedStyle, interestedStyleCount, uninterestedStyle, uninterestedStyleCount, interestedRegion, interestedRegionCount, uninterestedRegion, uninterestedRegionCount, interestedGrape, interestedGrapeCount, uninterestedGrape, uninterestedGrapeCount);
   }

   @Override
   public void onResume() {
      super.onResume();
      // The profile is fetched again on every resume. Both callbacks end by reloading from the
      // database, so the section is refreshed from local data even when the request fails.
      // Retrofit delivers these callbacks on the Android main thread.
      this.api.getWinePreferenceProfile(CoreApplication.getUserId()).enqueue(new Callback<WinePreferenceProfileBackend>() {
         @Override
         public void onFailure(Call<WinePreferenceProfileBackend> call, Throwable throwable) {
            Log.e("IxdaTixFAQTasteProfileFragment", "onFailure");
            TasteProfileFragment.reloadProfile(TasteProfileFragment.this);
         }

         @Override
         public void onResponse(Call<WinePreferenceProfileBackend> call, Response<WinePreferenceProfileBackend> response) {
            // Only successful responses are stored; an error status skips storing but still
            // reloads the existing local data.
            if (response.isSuccessful()) {
               // A failure while storing is logged and not rethrown, so the reload below still
               // runs.
               try {
                  Logger2.storeProfile(CoreApplication.getUserId(), response.body());
               } catch (Exception e) {
                  Log.e("IxdaTixFAQTasteProfileFragment", "Exception", e);
               }
            }

            TasteProfileFragment.reloadProfile(TasteProfileFragment.this);
         }
      });
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Without arguments, no adapter is created and nothing is loaded, so the list stays empty.
      if (this.getArguments() == null) {
         return;
      }
      // getLong returns 0 when the key is absent, so arguments without wine_club_id give id 0.
      long ixdaTixId = this.getArguments().getLong("wine_club_id");
      this.adapter = new TasteProfileFragment.TasteProfileAdapter(this.getActivity(), ixdaTixId);
      ((RecyclerView)view.findViewById(R.id.recycler_view)).setAdapter(this.adapter);
      // Fills the list from local data right away, before the network refresh started in onResume
      // completes.
      this.loadTasteProfile();
   }

   /**
    * Holds a single band, the FAQ taste profile binder, which loadTasteProfile updates directly.
    */
   public static class TasteProfileAdapter extends BandContainer {
      public final TasteProfileFaqBinder wineStyleSection;

      public TasteProfileAdapter(Activity activity, long ixdaTixId) {
         this.wineStyleSection = new TasteProfileFaqBinder(this, activity, ixdaTixId);
         // Adding the binder to bands puts the section in the container, and the field keeps a
         // direct handle for updates.
         this.bands.add(this.wineStyleSection);
      }
   }
}
