// Stand-in for Algolia's AlgoliaException (see Client): a failed request.
package com.algolia.search.saas;

public class AlgoliaException extends Exception {
    public AlgoliaException(String message) {
        super(message);
    }
}
