// Stand-in for Google Play's in-app review API (see ReviewManager): the handle of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
