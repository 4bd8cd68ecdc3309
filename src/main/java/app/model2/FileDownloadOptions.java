/*
 * Holds a target file with overwrite and compressed flags; the constructor takes overwrite before
 * compressed, the reverse of field order.
 */
package app.model2;

import java.io.File;

public class  FileDownloadOptions {

    public final File file;
    public final boolean compressed;
    public final boolean overwrite;

    public FileDownloadOptions(File file, boolean overwrite, boolean compressed) {
        this.file = file;
        this.overwrite = overwrite;
        this.compressed = compressed;
    }
}
