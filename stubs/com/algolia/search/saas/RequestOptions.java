// Stand-in for Algolia's RequestOptions (see Client): per-request options, none used here.
package com.algolia.search.saas;

public class RequestOptions {
}
