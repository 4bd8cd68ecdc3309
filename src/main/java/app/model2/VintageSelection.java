package app.model2;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

/**
 * An object that holds a selection of vintages and some info about it.
 */
public class VintageSelection {

    public final List<Long> ids;
    public final List<Long> vintageIds;
    public final List<String> names;
    public final Class type;
    public final List<Vintage> vintages;

    /**
     * The lists are stored as given, not copied; callers keep the entries aligned.
     */
    public VintageSelection(List<Long> ids, List<Long> vintageIds, List<String> names, List<Vintage> vintages, Class type) {
        this.vintages = vintages;
        this.vintageIds = vintageIds;
        this.names = names;
        this.ids = ids;
        this.type = type;
    }

}
