package defaults;

/**
 * The one shared set of defaults the tables read with; created by the first table.
 */
public class SharedDefaults {

    public static SharedDefaults instance;
}
