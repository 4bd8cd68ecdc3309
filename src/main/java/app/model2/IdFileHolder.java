package app.model2;

import java.io.File;

/**
 * An object that holds an id and a file.
 */
public class IdFileHolder {

    /**
     * Pairs a primitive id with a file.
     */
    public final long id;
    public final File file;

    public IdFileHolder(long id, File file) {
        this.id = id;
        this.file = file;
    }

}
