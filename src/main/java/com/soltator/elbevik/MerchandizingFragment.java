/*
 * Makes HiltMerchandizingFragment available in this package as a concrete class with no added
 * behavior.
 */
package com.soltator.elbevik;

import market.HiltMerchandizingFragment;

public class MerchandizingFragment extends HiltMerchandizingFragment {
}
