// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): what the chat's file transfer
// needs to read a picked file: the context, its content resolver, the fallback file path, the
// cache, the main-thread executor and the MIME type map.
package attachments;

import android.content.ContentResolver;
import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.concurrent.Executor;

import app.functional.OptionalValue;
import filetransfer.CacheHolder;
import handlers.ServiceLocator;
import logging.Logger;

public class TransferEngine {
    public static final Logger log = new Logger(TransferEngine.class.getSimpleName(), null);

    public static class Builder {
        public Context context;
        public OptionalValue<String> filePath;
        public CacheHolder cache;
        public ContentResolver contentResolver;
        public ServiceLocator serviceLocator;
        public Executor mainThreadExecutor;
        public MimeTypeMap mimeResolver;
    }

    public final Context context;
    public final OptionalValue<String> filePath;
    public final CacheHolder cache;
    public final ContentResolver contentResolver;
    public final ServiceLocator serviceLocator;
    public final Executor mainThreadExecutor;
    public final MimeTypeMap mimeResolver;

    public TransferEngine(Builder builder) {
        this.context = builder.context;
        this.filePath = builder.filePath;
        this.cache = builder.cache;
        this.contentResolver = builder.contentResolver;
        this.serviceLocator = builder.serviceLocator;
        this.mainThreadExecutor = builder.mainThreadExecutor;
        this.mimeResolver = builder.mimeResolver;
    }

    /** Where a picked file is copied when it has no path of its own: the given path, else the cache. */
    public File fallbackPath() {
        return filePath != null && filePath.value != null ? new File(filePath.value) : context.getCacheDir();
    }
}
