package com.soltator.checkout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.soltator.AppProcess;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.jsonModels.address.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.model.CheckoutState;

/** The delivery address: the country's form, and the screen's own error for a field the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void deliveryAddress_invalidZipCode_fieldShowsTheError() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("address@example.com");
        Intent intent = new Intent(context, DeliveryAddressActivity.class).putExtra("countryCode", "us")
                .putExtra("ARG_ADDRESS_INTENT_DATA", new CheckoutState()).putExtra("ARG_LAUNCHED_FROM", "Review order");
        DeliveryAddressActivity screen = AppProcess.opened(Robolectric.buildActivity(DeliveryAddressActivity.class, intent).setup());
        AppProcess.await(() -> screen.addressForm != null && zip(screen) != null);

        EditText zip = zip(screen);
        zip.setText("9810");
        // The user leaves the field.
        zip.getOnFocusChangeListener().onFocusChange(zip, false);
        AppProcess.await(() -> zip.getError() != null);
        assertEquals("ZIP code is not valid", zip.getError().toString());
    }

    private static EditText zip(DeliveryAddressActivity screen) {
        for (Map.Entry<Field, String> field : screen.addressForm.fieldKeys.entrySet()) {
            if ("zip".equals(field.getValue()) && screen.addressForm.fieldLayouts.get(field.getKey()) != null) {
                return screen.addressForm.fieldLayouts.get(field.getKey()).getEditText();
            }
        }
        return null;
    }
}
