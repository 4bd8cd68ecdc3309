/*
 * Stores a PairF as "first,second" text and splits it back on the comma. For example, 3.5 and 4.0
 * format to "3.5,4.0"; null text parses to null.
 */
package converters;

import com.soltator.models.PairF;

public class PairFConverter {

    public String format(PairF pairF){
        return pairF.first + "," + pairF.second;
    }

    public PairF parse(String rating) {
        if (rating != null) {
            String [] values = rating.split(",");
            return PairF.create(Float.parseFloat(values[0]),Float.parseFloat(values[1]));
        }
        return null;
    }
}
