package com.soltator.models;

import java.io.Serializable;

import androidx.annotation.Keep;

/**
 * The market band a band-promo takeover banner opens; it travels to MainActivity as the
 * "takeover band" extra.
 */
@Keep
public class Band implements Serializable {
}
