package vintage;

/**
 * Posted when a vintage has been loaded again from the server.
 */
public class VintageRefreshed {
    public final Long vintageId;

    public VintageRefreshed(Long vintageId) {
        this.vintageId = vintageId;
    }
}
