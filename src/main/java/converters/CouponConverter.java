/*
 * Binds GenericGsonConverter to Coupon for JSON conversion through the shared Gson.
 */
package converters;

import com.soltator.databasemanager.othermodels.Coupon;

public class CouponConverter extends GenericGsonConverter<Coupon>{
}
