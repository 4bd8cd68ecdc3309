package app.storage;

/**
 * Callbacks a cache manager is built with (CacheManager.callbacks); no caller invokes a member on
 * them.
 */
public interface CacheCallbacks {
}
