/*
 * Binds GenericGsonConverter to List<String> for JSON round-trips of string lists.
 */
package converters;

import java.util.List;

public class GenericStringListConverter extends GenericGsonConverter<List<String>> {
}
