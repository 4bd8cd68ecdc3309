package com.soltator;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Android's own ViewAnimator in place of Robolectric's shadow (robolectric.properties): the
 * shadow's showNext and showPrevious take the next child modulo the child count, so an animator
 * with no children throws (/ by zero), where Android's shows nothing. A wine adventure's locked
 * chapter flips its empty header band so (HeaderBandAdapter, every two seconds).
 */
@Implements(ViewAnimator.class)
public class AndroidViewAnimator extends ShadowViewGroup {
}
