package app.model;

import java.util.HashMap;

/**
 * A knowledge article's summary; its plain fields are kept by name (see ArticleAttributesAdapter).
 */
public class ArticleAttributes {
    public HashMap<String, String> attributes;
}
