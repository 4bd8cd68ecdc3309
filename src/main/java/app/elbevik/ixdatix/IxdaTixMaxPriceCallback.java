package app.elbevik.ixdatix;

import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import http.TagHandler;

/**
 * Dismisses the picker once the request ends, whether it succeeded or failed, ignoring saved-state
 * timing.
 */
public class IxdaTixMaxPriceCallback implements ApiCallback<TagHandler> {
   public final IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment;

   public IxdaTixMaxPriceCallback(IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onFailure(ApiCall<TagHandler> call, Throwable throwable) {
      this.fragment.dismissAllowingStateLoss();
   }

   @Override
   public void onResponse(ApiCall<TagHandler> call, ApiResponse<TagHandler> response) {
      int defaultValue = IxdaTixMaximumPricePickerBottomSheetDialogFragment.DEFAULT_VALUE;
      this.fragment.dismissAllowingStateLoss();
   }
}
