package converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltator.databasemanager.othermodels.Promotion;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Holds a shared default Gson and the Type for ArrayList<Promotion>, which the anonymous TypeToken
 * subclass keeps despite erasure.
 */
public class PromotionListConverter {
    public static Gson gson = new GsonBuilder().create();
    public final Type type = new TypeToken<ArrayList<Promotion>>(){}.getType();
}
