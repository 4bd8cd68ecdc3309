/*
 * Same shape as a file download option: file, overwrite flag, compressed flag, with overwrite
 * passed second.
 */
package app.model2;

import java.io.File;

public class FileRequest {

    public final File file;
    public final boolean compressed;
    public final boolean overwrite;

    public FileRequest(File file, boolean overwrite, boolean compressed) {
        this.file = file;
        this.overwrite = overwrite;
        this.compressed = compressed;
    }
}
