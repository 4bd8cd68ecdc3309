package parsing;

/**
 * Joins two texts with a separator ("Château Margaux" + " " + "2015").
 */
public class StringFormatter {

    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }
}
