package pritaro;

import androidx.core.util.Pair;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.ArrayList;

/**
 * Posted when an action on a user vintage matches challenges of the user's adventures
 * (CheckPritaroWorker): each adventure with the challenge it matched.
 */
public class AdventuresFound {
    public final ArrayList<Pair<UserAdventure, Challenge>> adventures;

    public AdventuresFound(ArrayList<Pair<UserAdventure, Challenge>> adventures) {
        this.adventures = adventures;
    }
}
