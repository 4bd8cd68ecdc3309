/*
 * Wraps one Placeholder taken from a Builder at construction; Placeholder carries no state, and
 * the holder only keeps that reference.
 */
package filetransfer;

import logging.Logger;

public class CacheHolder
{
    // Logger
    public final static Logger log = new Logger( CacheHolder.class.getSimpleName(), null );

    public final Placeholder cache;

    public CacheHolder( Builder builder )
    {
        cache = builder.cache;
    }

    /**
     * The type Builder.
     */
    public static class Builder
    {
        public Placeholder cache;
    }

    public static class Placeholder
    {
    }

}
