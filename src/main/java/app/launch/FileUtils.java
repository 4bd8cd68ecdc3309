/*
 * Stream helpers: one copies an input stream to an output stream in 4 KB chunks and returns the
 * byte count, the other downloads a URL's content into a file.
 */
package app.launch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileUtils {
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0L;

        int n;
        // Loops until read returns -1 and leaves both streams open. Example: a 10,000-byte input
        // takes reads of 4096, 4096 and 1808 and returns 10000.
        while(-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += (long)n;
        }

        return count;
    }

    public static void downloadFile(File mFile, String url) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new BufferedInputStream((new URL(url)).openStream());
            // FileOutputStream truncates an existing file, so a download replaces its previous
            // contents; the finally block closes both streams even when the copy throws.
            output = new FileOutputStream(mFile);
            byte[] buffer = new byte[1024];

            int data;
            while((data = input.read(buffer, 0, 1024)) != -1) {
                output.write(buffer, 0, data);
            }

        } finally {
            if(input != null) {
                input.close();
            }

            if(output != null) {
                output.close();
            }

        }

    }
}
