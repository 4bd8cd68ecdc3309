/*
 * Maps a name to Source via valueOf, returning null for null input and for any name valueOf
 * rejects.
 */
package converters;

import com.soltator.databasemanager.vivinomodels.Source;

public class SourceConverter {
    public Source fromName(String value) {
        try{
            if(value != null)
                return Source.valueOf(value);
        }catch (Exception e)
        {
         return null;
        }
        return null;
    }
}
