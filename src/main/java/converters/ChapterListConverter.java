/*
 * Binds GenericGsonConverter to List<Chapter>, so JSON round-trips keep the element type.
 */
package converters;

import com.soltator.databasemanager.othermodels.Chapter;

import java.util.List;

public class ChapterListConverter extends GenericGsonConverter<List<Chapter>> {
}
