package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.VoucherCode;

/**
 * Type for gson serialization
 */
public class VoucherCodeType extends TypeToken<VoucherCode> {
}
