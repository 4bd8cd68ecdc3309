/*
 * Maps a name to MatchStatus via valueOf; null input defaults to MatchStatus.None and unknown
 * names throw.
 */
package converters;

import com.soltator.databasemanager.othermodels.MatchStatus;

public class MatchStatusConverter {

    public MatchStatus fromName(String value) {
        if (value != null) {
            return MatchStatus.valueOf(value);
        }
        return MatchStatus.None;
    }
}
