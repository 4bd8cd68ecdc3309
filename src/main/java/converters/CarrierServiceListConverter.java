/*
 * Binds GenericGsonConverter to List<CarrierService>, so JSON round-trips keep element types.
 */
package converters;

import com.soltator.databasemanager.othermodels.CarrierService;

import java.util.List;

public class CarrierServiceListConverter extends GenericGsonConverter<List<CarrierService>> {
}
