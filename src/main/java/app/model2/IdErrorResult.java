package app.model2;

/**
 * An object that holds an id for a particular case and possibly the error that occurred.
 */
public class IdErrorResult {

    public final long id;
    public final com.soltator.restmanager.jsonModels.Error error;

    /**
     * Without an error argument, the error field is null.
     */
    public IdErrorResult(long id) {
        this.id = id;
        this.error = null;
    }

    public IdErrorResult(long id, com.soltator.restmanager.jsonModels.Error error) {
        this.id = id;
        this.error = error;
    }

}
