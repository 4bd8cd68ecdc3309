package app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.callbacks.ObservableProvider;
import app.feed.CustomTabsLauncher;
import app.solbenor.ViewClickHandler;

import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;

public class LegalTermsUtils {

    public static void setupLegalTerms(ViewGroup rootView, String userCountry, CartBackend cart,
                                       ObservableProvider linkHost) {
        ViewGroup legalContainer = rootView.findViewById(R.id.legal_container);
        SpannableTextView legalTermsText = rootView.findViewById(R.id.legal_text);
        TextView iAgree = rootView.findViewById(R.id.i_agree);

        ViewClickHandler viewClickHandler = new ViewClickHandler(linkHost, cart, userCountry, 1);

        // The country comparison ignores case, so "FR" and "fr" both show the French legal block.
        if ("fr".equalsIgnoreCase(userCountry)) {
            // Show legal terms container for France.
            legalContainer.setVisibility(View.VISIBLE);
            iAgree.setVisibility(View.GONE);

            // The merchant branch needs the cart, its merchant and a non-empty tos_url, because
            // TosClickListener reads cart.merchant.tos_url on click.
            if (cart != null && cart.merchant != null && !TextUtils.isEmpty(cart.merchant.tos_url)) {
                legalTermsText.resetMultiOnTextClickedListener();

                legalTermsText.addMultiOnTextClickedListener(new TosClickListener(linkHost, cart));
                legalTermsText.addMultiOnTextClickedListener(new TermsOfSaleClickListener(linkHost, cart, userCountry));

                legalTermsText.setText(R.string.checkout_legal_merchant_and_soltator_terms);
            } else {
                // Show only the platform's terms of sale.
                legalTermsText.setText(R.string.checkout_legal_soltator_terms);
                legalTermsText.setClickable(true);
                legalTermsText.setOnClickListener(viewClickHandler);
            }
        } else {
            // Other countries keep the default agreement text.
            iAgree.setOnClickListener(viewClickHandler);
        }
    }

    /**
     * Only the URL is passed to the launcher; the other five setUrl arguments are null.
     */
    public static void openTermsUrl(ObservableProvider linkHost, String url) {
        CustomTabsLauncher customTabs = linkHost.getObservable();
        customTabs.setUrl(url, null, null, null, null, null);
        customTabs.openUrl();
    }

    /**
     * Agreement is required only while the legal container is visible. In that case the callback
     * runs only when the switch is on. Otherwise an error dialog is shown and the callback is not
     * called, so checkout stops until the user agrees.
     */
    public static void checkLegalAgreement(ViewGroup rootView, LegalCheckCallback callback) {
        SwitchCompat legalSwitch = rootView.findViewById(R.id.legal_switch);
        boolean legalAgreementRequired = rootView.findViewById(R.id.legal_container).getVisibility() == View.VISIBLE;
        if (!legalAgreementRequired || legalSwitch.isChecked()) {
            callback.onSuccess();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
            builder.setTitle(R.string.settings_legal_terms_of_sale);
            builder.setMessage(R.string.legal_error_message);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    public interface LegalCheckCallback {
        void onSuccess();
    }
}
