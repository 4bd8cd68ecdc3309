/*
 * Binds GenericGsonConverter to List<Size> so parsed JSON keeps typed elements.
 */
package converters;

import com.soltator.databasemanager.othermodels.Size;

import java.util.List;

public class SizeListConverter extends GenericGsonConverter<List<Size>> {
}
