/*
 * Prepares a picture for a story upload under a 1 MB limit. A file already within the limit is
 * used as is. A larger file is re-encoded as JPEG through compressToFile, at qualities chosen by
 * binary search between 10 and 100, and the final result is checked against the limit. The chosen
 * file is then copied into a fresh temp file in the app cache dir, and that copy is returned.
 */
package app.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soltator.CoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    public static File prepareStoryImage(String filePath) {
        String path = null;
        final long storyMaxBytes = 1024 * 1024; //1mb
        //user story post has 1mb file size limit
        File fileForUpload = new File(filePath);
        long fileSize = fileForUpload.length();
        int quality;

        // During the search qualityRange holds the low and high bounds, maxQuality the quality of
        // the last file made, and compressedImage that file.
        if (fileSize > storyMaxBytes) {
            //compress image
            // try to compress image to the max of storyMaxBytes
            // we're using binary search to find an optimal quality for the image
            int[] qualityRange = new int[]{10, 100};

            //start with original file
            int maxQuality = 0;
            File compressedImage = new File(filePath);
            while (qualityRange[0] < qualityRange[1]) {
                int oldLow = qualityRange[0];
                int oldHigh = qualityRange[1];
                long oldSize = compressedImage.length();

                // Each step tries the midpoint. A result over the limit lowers the high bound, one
                // within it raises the low bound, and a failed encode also lowers the high bound.
                // If every encode is too large, 55, 32, 21, 15, 12 and 11 each become the high
                // bound, then the midpoint 10 equals the low bound and the search stops.
                int nextQuality = (qualityRange[0] + qualityRange[1]) / 2;
                if (nextQuality == qualityRange[0] || nextQuality == qualityRange[1]) {
                    ///no more adjustments to quality can be made
                    //compress again if the last tried quality is below the current one
                    if (nextQuality < maxQuality) {
                        compressedImage = compressToFile(filePath, nextQuality);
                        maxQuality = nextQuality;
                    }
                    break;
                }

                File outFile = compressToFile(filePath, nextQuality);
                if (outFile != null) {
                    if (outFile.length() > storyMaxBytes) {
                        qualityRange[1] = nextQuality;
                    } else {
                        qualityRange[0] = nextQuality;
                    }
                    compressedImage = outFile;
                    maxQuality = nextQuality;
                } else {
                    qualityRange[1] = nextQuality;
                }

            }
            quality = maxQuality;
            CoreApplication.instance.logMessage("Post user story quality: " + maxQuality);
            path = compressedImage.getPath();

            // The final file can still be over the limit, for example when even quality 10 is too
            // large. It can also stay the original if no encode succeeded. In either case null is
            // returned.
            fileForUpload = new File(path);
            fileSize = fileForUpload.length();
            if (fileSize > storyMaxBytes) {
                CoreApplication.instance.logMessage("File size for story upload larger than limit of: " + storyMaxBytes);
                return null;
            }
        } else {
            path = filePath;
            CoreApplication.instance.logMessage("Post user story quality: 100");
            quality = 100;
        }

        CompressedImage originalImage = new CompressedImage(path, quality);

        if (originalImage != null) {
            path = originalImage.path;
        }

        File myFile = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(path);
            // The caller always gets its own copy, and read returning -1 at end of stream ends the
            // loop. Errors are swallowed: if the source cannot be opened or the temp file cannot
            // be created, null is returned, and a later failure returns an incomplete file.
            myFile = File.createTempFile("temp", ".jpg", CoreApplication.instance.getCacheDir());
            fos = new FileOutputStream(myFile);

            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf, 0, buf.length)) >= 0) {
                fos.write(buf, 0, i);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
            }
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        return myFile;
    }

    /**
     * Decodes the whole original into a Bitmap and writes it as JPEG at the given quality into a
     * new temp file in the cache dir. Returns null when the file cannot be decoded or creating the
     * temp file throws.
     */
    public static File compressToFile(String original, int quality) {
        File myFile = null;
        try {
            Bitmap originalBitmap = null;
            originalBitmap = BitmapFactory.decodeFile(original);

            if (originalBitmap == null) {
                return null;
            }

            myFile = File.createTempFile(
                    "temp", ".jpg", CoreApplication.instance.getCacheDir());
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(myFile);
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } catch (Exception e) {
            } finally {
                try {

                    if (null != fos) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
            // recycle frees the bitmap's pixel memory at once, since each search step decodes the
            // full image again.
            originalBitmap.recycle();
            originalBitmap = null;
        } catch (Exception e) {
            return null;
        }
        return myFile;
    }

    public static class CompressedImage {
        public String path;

        public CompressedImage(String path, int quality) {
            this.path = path;
        }
    }
}
