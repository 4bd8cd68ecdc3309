package app.wine.list;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.LocaleUtils;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.views.SpannableTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

/**
 * List adapter for nearby places with single selection and distance from the device.
 */
public class NearbyPlacesAdapter extends BaseAdapter {

    public ArrayList<Place> places;
    public LayoutInflater inflater;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;
    /**
     * The device position stays null until set; while null, no distance is shown.
     */
    public Double latitude;
    public Double longitude;
    /**
     * Static, so the value from the latest adapter built applies to every instance.
     */
    public static boolean imperialUnits;

    public NearbyPlacesAdapter(Context context, List<Place> location) {
        this.places = new ArrayList<>(location);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Falls back to "us" when no country is saved.
        String countryFromPrefernces = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
        imperialUnits = LocaleUtils.countryCodes.contains(countryFromPrefernces);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat df = new DecimalFormat("0.#");
        df.setDecimalFormatSymbols(otherSymbols);
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    public static class ViewHolder {
        public TextView nameText;
        public TextView categoryText;
        public SpannableTextView distanceText;
        public ImageView checkMark;
        public ImageView logoImage;
        public TextView verifiedLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder placeHolder;
        Place place = places.get(position);
        if ( convertView == null || convertView.getTag() == null) {
            placeHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.scanning_activity_nearby_places_item, parent, false);
            placeHolder.nameText = ((TextView) convertView
                    .findViewById(R.id.txtLocationName));
            placeHolder.categoryText = ((TextView) convertView
                    .findViewById(R.id.txtLocationCategory));
            placeHolder.distanceText= ((SpannableTextView) convertView
                    .findViewById(R.id.txtDistanceToAddress));
            placeHolder.checkMark = (ImageView) convertView.findViewById(R.id.imgCheckMark);
            placeHolder.logoImage = (ImageView) convertView.findViewById(R.id.imgViewLocationLogo);
            placeHolder.verifiedLabel = (TextView) convertView.findViewById(R.id.txtHasVerifiedWineList);
            convertView.setTag(placeHolder);
        } else {
            placeHolder = (ViewHolder) convertView.getTag();
        }
        Long distance = 0L;

        String name = place.getName();
        String category = place.getCategory();
        String street = place.getAddress() != null ? place.getAddress().street : null;

        // Only compute the distance where we have coordinates for both the device
        // and the place
        if (place.getLat() != null && place.getLng() != null && latitude != null && longitude != null) {
            float[] results = new float[1];
            Location.distanceBetween(latitude, longitude, place.getLat(), place.getLng(), results);
            // Distance in whole metres, truncated, from the first result slot.
            distance = Long.valueOf((long) results[0]);
        }

        // Display name
        if (!TextUtils.isEmpty(name)){
            placeHolder.nameText.setText(name);
        } else {
            placeHolder.nameText.setText("");
        }

        // Display category if available
        if (!TextUtils.isEmpty(category)) {
            placeHolder.categoryText.setVisibility(View.VISIBLE);
            placeHolder.categoryText.setText(category);
        } else {
            placeHolder.categoryText.setText("");
        }

        // Display distance if available - adapt it according to km and meters
        placeHolder.distanceText.setVisibility(View.GONE);
        // Zero also covers a place that is exactly at the device position, so that distance is
        // hidden too.
        if (distance > 0) {
            try {
                placeHolder.distanceText.setVisibility(View.VISIBLE);
                Resources resources = placeHolder.distanceText.getResources();
                String distanceString;
                //We want to display a string for the distance based on wether we have more than one kilometer or not:
                //If less than one kilometer away, we display the metric distance in meters (10x) or imperialUnits distance
                //for Imperial Units System like this: XXX meters away
                //Else we display the distance in kilometers, like this: X km away
                if (distance > 1000) {
                    //More than 1 kilometer away.
                    if (imperialUnits) {
                        //Convert it into miles and returns a string for display:
                        distanceString = String.format(resources.getString(R.string.mi), Math.round(distance * 0.000621371));
                    } else {
                        //Convert it into kilometers and returns a string for display:
                        distanceString = String.format(resources.getString(R.string.km), distance / 1000);
                    }
                } else {
                    //It's less than one kilometer away.
                    //We round it up to the next ten.
                    long distanceToNearestTen = distance + (10 - distance % 10);
                    if (imperialUnits) {
                        //Convert it into yards User Imperial Units.
                        distanceString = String.format(resources.getString(R.string.x_yd), distanceToNearestTen * 1.09361);
                    } else {
                        //Returns a string with distance in meters.
                        distanceString = String.format(resources.getString(R.string.x_m), distanceToNearestTen);
                    }
                }
                placeHolder.distanceText.setText(String.format(resources.getString(R.string.date_location_price_placeholder_medium_1), distanceString));
                if (!TextUtils.isEmpty(street)) {
                    // When a street is known it replaces the plain distance text set just before.
                    placeHolder.distanceText.setText(String.format(resources.getString(R.string.distance_to_address_placeholder_medium), distanceString, street));
                }
            } catch (Exception e) {
                // Formatting errors are logged and the row is still returned, with the distance
                // view already made visible.
                Log.e("c0", "Exception : ", e);
            }
        }
        boolean isSelected = selectedPosition != -1 && selectedPosition == position;

        if (isSelected) {
            placeHolder.checkMark.setVisibility(View.VISIBLE);
        } else {
            placeHolder.checkMark.setVisibility(View.GONE);
        }

        boolean hasVerifiedWineList = place.getHas_verified_wine_list();
        if(hasVerifiedWineList) {
            placeHolder.verifiedLabel.setVisibility(View.VISIBLE);
            // The logo background is not reset for unverified places, so a recycled row can keep
            // the verified icon.
            placeHolder.logoImage.setBackgroundResource(R.drawable.icon_place_verified_big);
        } else {
            placeHolder.verifiedLabel.setVisibility(View.GONE);
        }

        return convertView;
    }
}
