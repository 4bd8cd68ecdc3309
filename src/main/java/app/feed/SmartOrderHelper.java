/*
 * Keeps a score per feed card type in the SMART_ORDER table. initDefaultSmartOrders seeds one
 * zero-weight row for each enabled SuperCardType, getWeight reads a type's score back, and record
 * adds an event's weight to its type's row. eventsByType limits that to once per event and type
 * until clear() is called. The remote smart_order_on_shop setting, read through BandTypeResolver,
 * picks the event's own weight, a flat 0.25 or 0, or turns recording off.
 */
package app.feed;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.SmartOrder;
import com.soltator.databasemanager.vivinomodels.SmartOrderDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.explore.SuperCardType;
import config.SmartOrderVariant;
import util.BandTypeResolver;
import soltator.database.DatabaseHelper;

public class SmartOrderHelper {

    /**
     * Events already counted for each card type. The map is static, so it is shared by all calls
     * in the process, and record checks it before writing.
     */
    public static Map<SuperCardType, List<SmartOrderEvent>> eventsByType = new HashMap<>();

    public static int getSmartOrderSetting() {
        try {
            // Any failure reading or converting the flag falls back to setting 1.
            return SmartOrderVariant.fromValue(AppConfigManager.getInstance().getString(FeatureFlag.smart_order_on_shop));
        } catch (Exception e) {
            return 1;
        }
    }

    /** Forgets the events recorded in this process, so each adds its weight again. */
    public static void clear() {
        eventsByType.clear();
    }

    public static boolean isEnabled(SuperCardType type){
        return type != null && type.enabled;
    }

    /**
     * Returns the weight from the first matching row. It returns null for a null type, for no
     * matching row, or when the query throws before a value is read.
     */
    public static Float getWeight(SuperCardType type) {
        Cursor cursor = null;
        Float weight = null;
        if(type != null) {
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("SELECT ").append(SmartOrderDao.Properties.Weight.columnName).append(" FROM ").append("SMART_ORDER").append(" WHERE ")
                        .append(SmartOrderDao.Properties.Type.columnName).append(" = \"").append(type.name()).append("\"");

                cursor = DatabaseHelper.getInstance().db.rawQuery(sql.toString(), null);

                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        weight = cursor.getFloat(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // A failed query returns whatever weight was read so far
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return weight;
    }

    public enum SmartOrderEvent {
        CARD_DISPLAYED(0.25f),
        WINE_TAPPED(0.5f),
        PRICE_TAPPED(0.75f),
        ADD_TO_CART_BUTTON_TAPPED(1.0f),
        LETS_DO_IT_BUTTON_TAPPED(0.75f),
        SEE_YOUR_PREVIEW_BUTTON_TAPPED_OR_LEARN_MORE(0.75f),
        PREFERENCE_BUTTON_TAPPED(0.75f),
        WHAT_IS_IN_THE_CASE_BUTTON_TAPPED(0.75f),
        PREFERENCE_LIST_ITEM_TAPPED(0.75f);

        public final float weight;


        SmartOrderEvent(float weight) {
            this.weight = weight;
        }

        public void record(SuperCardType type) {
            if(type != null){
                float weight = 0;

                // Worked example: with case 2, WINE_TAPPED adds 0.5, and with case 1 every event
                // adds 0.25. Any other result leaves 0, which still runs the UPDATE and, for
                // events other than CARD_DISPLAYED, still sets the interaction date.
                switch (BandTypeResolver.ordinalOf(getSmartOrderSetting())){
                    case 2:
                        weight = this.weight;
                        break;

                    case 1:
                        weight = 0.25f;
                        break;
                }

                // When BandTypeResolver.isSame(1, setting) holds, nothing is written and
                // eventsByType is left unchanged.
                if(!BandTypeResolver.isSame(1, getSmartOrderSetting())){
                    // The first event for a type creates its list. An event already in the list
                    // returns before the SQL, so each event adds its weight once per type.
                    if(!eventsByType.containsKey(type)){
                        eventsByType.put(type, new ArrayList<SmartOrderEvent>());
                        eventsByType.get(type).add(this);
                    } else {
                        if(eventsByType.get(type).contains(this)){
                            return;
                        } else {
                            eventsByType.get(type).add(this);
                        }
                    }

                    Locale locale = CoreApplication.locale;
                    // StringBuilder.append(float) ignores the locale, so the weight always uses a
                    // dot, e.g. "weight + 0.5". CARD_DISPLAYED changes only the weight, while the
                    // other events also set the interaction date to the current epoch
                    // milliseconds.
                    StringBuilder sql = new StringBuilder()
                            .append("UPDATE ").append("SMART_ORDER").append(" SET ")
                            .append(SmartOrderDao.Properties.Weight.columnName).append(" = ").append(SmartOrderDao.Properties.Weight.columnName).append(" + ").append(weight)
                            .append(CARD_DISPLAYED.equals(this) ? "" : new StringBuilder(", ")
                                    .append( SmartOrderDao.Properties.InteractionDate.columnName ).append(" = ").append(System.currentTimeMillis()).toString())
                            .append(" WHERE ").append(SmartOrderDao.Properties.Type.columnName).append(" = \"").append(type.name()).append("\"");

                    DatabaseHelper.execSql(sql.toString());
                }
            }
        }
    }

    /**
     * Runs only while the smart_ordering_initialized preference is false. The flag is set after
     * the inserts, so a failure part-way leaves it false, and the next call deletes and seeds
     * again.
     */
    public static void initDefaultSmartOrders() {
        SharedPreferences sharedPreferences = CoreApplication.instance.getPreferences();
        if(!sharedPreferences.getBoolean("smart_ordering_initialized", false)){
            // Clearing first leaves one row per type, which matters because getWeight reads only
            // the first match.
            DatabaseHelper.getSmartOrderDao2().deleteAll();
            ArrayList<SmartOrder> list = new ArrayList<>();
            Date date = new Date();
            for(SuperCardType type : SuperCardType.values()){
                if(type.enabled) {
                    list.add(new SmartOrder(null, date, type, 0f));
                }
            }
            for(SmartOrder smartOrder : list){
                DatabaseHelper.getSmartOrderDao2().insert(smartOrder);
            }
            sharedPreferences.edit().putBoolean("smart_ordering_initialized", true).apply();
        }
    }
}
