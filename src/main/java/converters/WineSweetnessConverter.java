package converters;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.WineSweetness;

/**
 * Parses an Integer's text with Gson into a WineSweetness. Any exception, including a null id
 * failing at toString, returns null.
 */
public class WineSweetnessConverter {

    public WineSweetness fromNumber(Integer id) {
        try{
            return new Gson().fromJson(id.toString(), WineSweetness.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
