package filetransfer;

import attachments.TransferEngine;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.async.Promise;
import app.display.Rotation;
import app.functional.OptionalValue;
import app.image.JpegUriFetcher;
import app.image.ResizingUriFetcher;
import app.media.MediaItem;
import chat.client.ConnectionListener;
import chat.client.SimilarityScorer;
import com.salesforce.android.chat.ui.R;
/* decoding.ImageDecoder (loadAttachment, library internal) exists nowhere:
import decoding.ImageDecoder;
*/
import livechat.model.RequestStatus;
import logging.Logger;
/* transform.ImageTransformer (loadAttachment, library internal) exists nowhere:
import transform.ImageTransformer;
*/
import validation.Patterns2;

import java.io.IOException;
import java.util.Objects;

/**
 * Turns a picked Uri into a MediaItem, then starts two independent image jobs: a small thumbnail
 * and a full-size JPEG.
 */
public class FileAttachmentHandler implements ConnectionListener {
    public final static Logger log = new Logger( FileAttachmentHandler.class.getSimpleName(), null );

    public final AttachmentManager manager;
    public final TransferEngine info;
    public final FileTransferCache cache;
    public final FileTransferController session;

    public FileAttachmentHandler(Builder builder) {
        cache = builder.cache;
        manager = builder.manager;
        info = builder.transfer;
        session = builder.session;
    }

    // R8 merged Salesforce Chat UI SDK internal code here (a picked image turned into a thumbnail and a JPEG for the chat upload); no app code uses it: the library runs its own.
    /*
    public void loadAttachment(Uri uri) {
        Logger infoLog = TransferEngine.log;
        infoLog.logFormatted(1, "Composing meta information for {}", new Object[]{uri});
        infoLog.logFormatted(1, "Retrieving file path for {}", new Object[]{uri});
        String filePath;
        // Content Uris have no direct path, so the path comes from the "_data" column; if that is
        // null, the fallback path is used.
        if (uri.getScheme().equals("content")) {
            String[] projection = {"_data"};
            Cursor cursor = info.context.getContentResolver().query(uri, projection, null, null, null);
            // Reads the first row only; an empty cursor is not handled here.
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
            if (filePath == null) {
                filePath = info.fallbackPath().toString();
            }
        } else {
            filePath = uri.getPath();
        }
        infoLog.logFormatted(1, "Reading MimeType for {}", new Object[]{uri});
        String mimeType;
        // Content Uris ask the resolver for the type; other schemes guess it from the lower-cased
        // extension, which may give null.
        if (uri.getScheme().equals("content")) {
            mimeType = info.contentResolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        ExifInterface exif;
        try {
            // Exif is optional: an unreadable file logs a warning and is treated as orientation 1,
            // meaning no rotation.
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            CacheHolder.log.logFormatted(4, "Unable to read Exif data for file at {}\n{}", new Object[]{filePath, e});
            exif = null;
        }
        int orientation;
        if (exif == null) {
            orientation = 1;
        } else {
            orientation = exif.getAttributeInt("Orientation", 1);
        }
        // map the EXIF orientation tag to a rotation
        Rotation rotation = orientation != 3 ? orientation != 6 ? orientation != 8 ? Rotation.ROTATION_0 : Rotation.ROTATION_270 : Rotation.ROTATION_90 : Rotation.ROTATION_180;
        MediaItem mediaItem = new MediaItem(uri, mimeType, rotation, 0);

        // thumbnail for display
        Logger managerLog = AttachmentManager.log;
        managerLog.logFormatted(3, "Creating thumbnail image for {}", new Object[]{mediaItem});
        ResizingUriFetcher.Builder thumbnailBuilder = new ResizingUriFetcher.Builder();
        Context context = thumbnailBuilder.context = manager.context;
        thumbnailBuilder.mediaItem = mediaItem;
        Objects.requireNonNull(context);
        Objects.requireNonNull(thumbnailBuilder.mediaItem);
        // Builder defaults are only filled when unset, so values given earlier win; the height
        // default comes from the dimension resource.
        if (thumbnailBuilder.maxHeight == null) {
            thumbnailBuilder.maxHeight = thumbnailBuilder.context.getResources().getDimensionPixelSize(R.dimen.chat_image_thumbnail_height);
        }
        if (thumbnailBuilder.contentResolver == null) {
            thumbnailBuilder.contentResolver = thumbnailBuilder.context.getContentResolver();
        }
        if (thumbnailBuilder.decoder == null) {
            thumbnailBuilder.decoder = new ImageDecoder(6);
        }
        if (thumbnailBuilder.transformer == null) {
            thumbnailBuilder.transformer = new ImageTransformer();
        }
        // A zero or negative thumbnail height fails here, before any job is queued.
        Patterns2.checkArgument(thumbnailBuilder.maxHeight.intValue() > 0,
                "The dimension resource 'chat_image_thumbnail_height' must be defined and greater than 0dp.");
        ResizingUriFetcher thumbnailFetcher = new ResizingUriFetcher(thumbnailBuilder);
        // Both jobs run on the same executor with no ordering between them; the thumbnail may
        // arrive after the final image.
        Promise thumbnailPromise = manager.imageLoader.execute(thumbnailFetcher);
        thumbnailPromise.addValueListener(new ThumbnailSuccessHandler(manager));
        thumbnailPromise.addErrorListener(new ThumbnailErrorHandler(manager));

        // full-size image, handed to the transfer listeners when ready
        managerLog.logFormatted(3, "Creating final image for {}", new Object[]{mediaItem});
        JpegUriFetcher.Builder imageBuilder = new JpegUriFetcher.Builder();
        Context imageContext = imageBuilder.context = manager.context;
        imageBuilder.mediaItem = mediaItem;
        Objects.requireNonNull(imageContext);
        Objects.requireNonNull(imageBuilder.mediaItem);
        if (imageBuilder.contentResolver == null) {
            imageBuilder.contentResolver = imageBuilder.context.getContentResolver();
        }
        if (imageBuilder.decoder == null) {
            imageBuilder.decoder = new ImageDecoder(6);
        }
        if (imageBuilder.transformer == null) {
            imageBuilder.transformer = new ImageTransformer();
        }
        JpegUriFetcher imageFetcher = new JpegUriFetcher(imageBuilder);
        Promise imagePromise = manager.imageLoader.execute(imageFetcher);
        // Only the final image reaches the transfer listeners, and through them the upload; the
        // thumbnail is only cached.
        imagePromise.addValueListener(new FinalImageSuccessHandler(manager));
        imagePromise.addErrorListener(new FinalImageErrorHandler(manager));
    }
    */

    @Override
    public void onStatusChanged(RequestStatus status) {
        log.logFormatted(1, "Received FileTransferStatus: {}", new Object[]{status});

        FileTransferCache.log.logFormatted(1, "Caching FileTransferStatus: {}", new Object[]{status});
        // Caches before notifying, so a listener that reads the cache sees the new status.
        cache.status = new OptionalValue<>(status);
        for (StatusListener listener : cache.statusListeners) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public void onScoreChanged(SimilarityScorer assistant) {
        // The assistant is not stored here; only listeners registered now receive it.
        log.logMessage(1, "Received a FileTransferAssistant");

        FileTransferCache.log.logMessage(1, "Caching FileTransferAssistant");
        for (FileTransferCache.AssistantListener listener : cache.assistantListeners) {
            listener.onAssistant(assistant);
        }
    }

    public static class Builder {
        public Context context;
        public FileTransferCache cache;
        public AttachmentManager manager;
        public TransferEngine transfer;
        public FileTransferController session;
        public String filePath;
    }
}
