/*
 * Closes the maximum price picker when a Retrofit call with no response body finishes, whether it
 * succeeds, returns an error status or fails outright.
 */
package app.elbevik.ixdatix;

import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class IxdaTixMaxPriceCallback implements Callback<Void> {
   public final IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment;

   public IxdaTixMaxPriceCallback(IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onFailure(Call<Void> call, Throwable throwable) {
      // dismissAllowingStateLoss lets the dismissal go through even when the callback arrives
      // after the fragment state was saved.
      this.fragment.dismissAllowingStateLoss();
   }

   @Override
   public void onResponse(Call<Void> call, Response<Void> response) {
      this.fragment.dismissAllowingStateLoss();
   }
}
