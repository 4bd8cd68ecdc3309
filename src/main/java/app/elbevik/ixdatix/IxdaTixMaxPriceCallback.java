package app.elbevik.ixdatix;

import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import http.TagHandler;

/**
 * Dismisses the picker once the request ends, whether it succeeded or failed, ignoring saved-state
 * timing.
 */
public class IxdaTixMaxPriceCallback implements Callback<TagHandler> {
   public final IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment;

   public IxdaTixMaxPriceCallback(IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onFailure(Call<TagHandler> call, Throwable throwable) {
      this.fragment.dismissAllowingStateLoss();
   }

   @Override
   public void onResponse(Call<TagHandler> call, Response<TagHandler> response) {
      int defaultValue = IxdaTixMaximumPricePickerBottomSheetDialogFragment.DEFAULT_VALUE;
      this.fragment.dismissAllowingStateLoss();
   }
}
