/*
 * Bottom sheet that asks for a zip code. onCreate reads the country, source, pill flag and
 * optional cart id and model from the arguments. setupDialog inflates the layout and fetches the
 * address format for the country. Only when the response holds a "zip" field with a mask does it
 * set length, keyboard and mask on the input and wire OK to a cart bulk update. requestZipCode
 * starts a promo request for a given zip through ZipCodeCartCallback. Dismissing the sheet also
 * finishes the host activity.
 */
package com.soltator.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.views.R;

import analytics.Analytics;

import app.callbacks.RootViewHolder;
import app.feed.CartManager;
import app.feed.MessageHelper;
import app.network2.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputZipCodeBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set only when the arguments contain "arg_model".
     */
    public QuantityPickerBottomSheetFragment.QuantityPickerArgs model;

    public String countryCode;
    public String source;
    /**
     * Set in onAttach, and the host context must implement RootViewHolder.
     */
    public RootViewHolder payHelper;
    /**
     * Set in setupDialog, and requestZipCode relies on it being set.
     */
    public View progressContainer;
    public TextInputLayout zipLayout;

    public AddressFormat addressFormat;
    public boolean fromPill;
    /**
     * Stays null when "ARG_SHOPPING_CART_ID" is absent, which keeps absence apart from an id of 0.
     */
    public Long shoppingCartId;

    @Override
    public void onAttach(Context context) {
        // A host that does not implement RootViewHolder makes attach fail at once.
        try {
            payHelper = (RootViewHolder) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("activity must implement IGPayHelper");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.InputZipBottomSheetDialogTransparentBackground);


        Bundle args = getArguments();
        // Without arguments every field keeps its default of null or false.
        if (args != null) {
            if (args.containsKey("arg_model")) {
                model = (QuantityPickerBottomSheetFragment.QuantityPickerArgs) getArguments().getSerializable("arg_model");
            }
            countryCode = args.getString("countryCode", null);
            source = args.getString("source", null);
            fromPill = args.getBoolean("ARG_FROM_PILL", false);
            if (args.containsKey("ARG_SHOPPING_CART_ID")) {
                shoppingCartId = args.getLong("ARG_SHOPPING_CART_ID");
            }
        }
        // Tracked on every onCreate; source may be null.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_SHOW, "Source", source);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the sheet, by any route, also closes the host activity.
        if (getActivity() != null)
            getActivity().finish();
        super.onDismiss(dialog);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = View.inflate(getContext(), R.layout.input_zip_code_bottom_sheet_dialog_fragment, null);
        dialog.setContentView(view);
        progressContainer = view.findViewById(R.id.progress_bar_container);
        zipLayout = (TextInputLayout) view.findViewById(R.id.zip_til);
        zipLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(zipLayout.getContext(), R.color.ruby_bold)));

        // The format arrives asynchronously. Until it does, and also on failure (shown as a
        // connection error) or when there is no "zip" field with a mask, no formatter and no OK
        // click handler are set.
        final Call<AddressFormat> addressFormatApiCall = SessionManager.getInstance().getService().getAddressFormat(countryCode);
        addressFormatApiCall.enqueue(new ZipCodeOwner() {
            @Override
            public void onResponse(Call<AddressFormat> addressFormatApiCall, Response<AddressFormat> addressFormatApiResponse) {
                // A response that is not successful leaves the sheet without a formatter or an OK
                // handler.
                if (addressFormatApiResponse.isSuccessful()) {
                    addressFormat = addressFormatApiResponse.body();
                    if (addressFormat != null && addressFormat.fields != null && addressFormat.fields.containsKey("zip")) {
                        Field field = addressFormat.fields.get("zip");
                        if (field != null && !TextUtils.isEmpty(field.mask)) {
                            // The length limit is applied only when max_length is given.
                            if (field.max_length != null)
                                zipLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.max_length)});
                            String mask;

                            // PHONE and NUMERICAL fields get the digit slot "[0]" and a phone
                            // keyboard, and other types get "[_]".
                            if (Field.Type.PHONE.equals(field.type) || Field.Type.NUMERICAL.equals(field.type)) {
                                mask = "[0]";
                                zipLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                            } else {
                                mask = "[_]";
                            }
                            // Every X in the mask becomes one slot, so "XXXXX" for a numerical
                            // field gives "[0][0][0][0][0]".
                            final String primaryFormat = field.mask.replaceAll("X", mask);
                            EditText editText = zipLayout.getEditText();
                            MaskedTextChangedListener formatter = new MaskedTextChangedListener(primaryFormat, editText);
                            editText.addTextChangedListener(formatter);
                            // The same formatter object also listens for focus changes.
                            editText.setOnFocusChangeListener(formatter);
                            // Until this runs, tapping OK does nothing.
                            view.findViewById(R.id.ok).setOnClickListener(v -> {
                                // The typed zip becomes the ship-to zip; ZipCodeSubmitCallback then
                                // checks it against the cart.
                                String zipCode = editText.getText().toString();
                                progressContainer.setVisibility(View.VISIBLE);
                                // Inside the lambda, this is the ZipCodeOwner instance, which
                                // ZipCodeSubmitCallback receives so it can reach the sheet through
                                // its fragment field.
                                CartManager.startBulkUpdate(getActivity(), countryCode, "zip", zipCode, zipCode, new ZipCodeSubmitCallback(this, zipCode));
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressFormat> addressFormatApiCall, Throwable throwable) {
                // The error dialog is shown only while the host activity is alive and not
                // finishing.
                if (getActivity() != null && !getActivity().isFinishing())
                    MessageHelper.showErrorDialog(getActivity(), getString(R.string.no_internet_connection));
            }
        });
    }

    /**
     * The answer to the address format request of the sheet; the zip submit callback reaches the
     * sheet through it.
     */
    public abstract class ZipCodeOwner implements Callback<AddressFormat> {
        /**
         * Lets code that receives only the callback reach the enclosing sheet.
         */
        public final InputZipCodeBottomSheetDialogFragment fragment = InputZipCodeBottomSheetDialogFragment.this;
    }

    /**
     * Does nothing once the host activity is gone or finishing. Otherwise it shows the progress
     * overlay and starts a promo request for the zip with the sheet's country code.
     */
    public static void requestZipCode(InputZipCodeBottomSheetDialogFragment inputZipCodeBottomSheetDialogFragment, String zipCode) {
        if (inputZipCodeBottomSheetDialogFragment.getActivity() != null && !inputZipCodeBottomSheetDialogFragment.getActivity().isFinishing()) {
            inputZipCodeBottomSheetDialogFragment.progressContainer.setVisibility(View.VISIBLE);
            CartManager.startPromoRequest(inputZipCodeBottomSheetDialogFragment.getActivity(), "zip", zipCode, inputZipCodeBottomSheetDialogFragment.countryCode, new ZipCodeCartCallback(inputZipCodeBottomSheetDialogFragment, zipCode));
        }
    }
}
