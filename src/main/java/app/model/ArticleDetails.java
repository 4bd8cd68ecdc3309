package app.model;

import java.util.HashMap;

/**
 * A knowledge article's details; its custom ("__c") fields are kept by name (see
 * ArticleDetailsAdapter).
 */
public class ArticleDetails {
    public HashMap<String, String> customFields;
}
