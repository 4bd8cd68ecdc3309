/*
 * Carries an id and a list of vintages in final fields, plus style, type and region id lists that
 * stay mutable. Only the five-argument constructor sets those lists, taking styleIds, then
 * typeIds, then regionIds. Type ids are Integer, while style and region ids are Long.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

public class VintageListHolder {
    public final List<Vintage> vintages;
    public final long id;
    public List<Integer> typeIds;
    public List<Long> regionIds;
    public List<Long> styleIds;

    /**
     * Leaves styleIds, typeIds and regionIds null.
     */
    public VintageListHolder(long id, List<Vintage> vintages) {
        this.vintages = vintages;
        this.id = id;
    }

    public VintageListHolder(long id, List<Vintage> vintages, List<Long> styleIds, List<Integer> typeIds, List<Long> regionIds) {
        this.vintages = vintages;
        this.id = id;
        this.styleIds = styleIds;
        this.typeIds = typeIds;
        this.regionIds = regionIds;
    }
}
