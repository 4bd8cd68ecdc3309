/*
 * Reads and writes lists of WineType as comma-separated text. Writing stores each type's number()
 * through the inherited listToString. Reading accepts both numbers and constant names, so numeric
 * and name-based text both load.
 */
package converters;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.WineType;

import base.StringValueListConverter;

import java.util.ArrayList;

public class WineTypeListConverter extends StringValueListConverter {
    /**
     * Requires a non-null list, since isEmpty is called first. An empty list is passed to the
     * superclass as null rather than as an empty list.
     */
    @Override
    public String listToString(ArrayList wineTypes) {
        ArrayList winetypeStrings = null;
        if (!wineTypes.isEmpty()) {
            winetypeStrings = new ArrayList<>();

            // The raw list is cast element by element, so a non-WineType entry fails here with
            // ClassCastException.
            for (WineType choice : (ArrayList<WineType>) wineTypes) {
                winetypeStrings.add(choice.number());
            }

        }
        // For example, two types whose numbers are 1 and 3 reach the superclass as the integer
        // list [1, 3].
        return super.listToString(winetypeStrings);
    }

    public ArrayList<WineType> parseWineTypes(String numbers) {
        ArrayList<WineType> wineTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(numbers)) {
            // Each piece is tried first as a base-10 number and then as a constant name. For
            // example, in "1,abc" the 1 goes through Gson, and abc is looked up with valueOf.
            String[] rawValues = numbers.split(",");
            if (rawValues.length > 0) {
                for (String rawValue : rawValues) {
                    try{
                        Integer value = Integer.parseInt(rawValue, 10);
                        WineType wineType;
                        if (value != null) {
                            // The number's text is parsed by Gson as a JSON number, in the same
                            // way as WineTypeConverter.fromNumber, so both paths resolve numbers
                            // alike.
                            wineType = new Gson().fromJson(value.toString(), WineType.class);

                            // A number that Gson maps to null is kept in the list as UNKNOWN
                            // rather than dropped.
                            if(wineType == null)
                                wineType = WineType.UNKNOWN;

                        } else {
                            wineType = WineType.UNKNOWN;
                        }

                        wineTypes.add(wineType);
                    }catch (NumberFormatException e){
                        Log.w("i",  "NumberFormatException: " + e);
                        try{
                            WineType wineType;
                            wineType = WineType.valueOf(rawValue);
                            wineTypes.add(wineType);
                        }catch (Exception ex){
                            Log.w("i",  "Exception: " + ex);
                        }
                    }
                }
            }
        }
        return wineTypes;
    }
}
