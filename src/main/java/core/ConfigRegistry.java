package core;

import logging.Logger;

/**
 * The Twitter kit's settings: the logger its session store reports to.
 */
public class ConfigRegistry {
    private static final Logger LOGGER = new Logger("Twitter", null);

    public static Logger getLogger() {
        return LOGGER;
    }
}
