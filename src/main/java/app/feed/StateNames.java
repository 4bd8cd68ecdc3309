/*
 * Maps a two-letter US state code to its display name using two parallel resource string arrays;
 * any other input is returned unchanged.
 */
package app.feed;

import android.content.res.Resources;
import android.text.TextUtils;

import com.soltator.views.R;

import java.util.Arrays;
import java.util.List;

public class StateNames {
    public static String getStateName(Resources r, String code) {
        // Null, empty input and codes of any length other than two are returned as they are.
        if(!TextUtils.isEmpty(code) && code.length() == 2) {
            List<String> states = Arrays.asList(r.getStringArray(R.array.us_states));
            List<String> stateCodes = Arrays.asList(r.getStringArray(R.array.us_state_codes));

            // The match is exact and case-sensitive, and the two arrays must list states in the
            // same order for the shared index to be right.
            int index = stateCodes.indexOf(code);

            if(index != -1) {
                return states.get(index);
            } else {
                return code;
            }
        } else {
            return code;
        }
    }
}
