/*
 * Test screen that builds an address form for any country in TextHelper's list. Country codes fill
 * a spinner, and each selection rebuilds the fields in the container through AddressFormBuilder
 * using the current editable flag. The shipping button rebuilds them with editing turned on, and
 * the billing button hands the container to a ClickHandler.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.checkout2.AddressFormBuilder;


import app.explore.TextHelper;

import java.util.ArrayList;
import java.util.List;

import app.listeners2.ClickHandler;

import soltator.web.app.R;

public class AddressValidationTestActivity extends BaseActivity {

    /**
     * Read by the spinner listener on each rebuild; the shipping button sets it back to true.
     */
    public boolean editable = true;
    public String selectedField;


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_address_validation_test );

        final List<String> codes = new ArrayList<>();
        final int[] countryIds = TextHelper.getCountryIds();
        for (int countryId : countryIds){
            String countryCode = TextHelper.getCountryCode(countryId);
            codes.add(countryCode);
        }
        // Starts on the first code, so TextHelper must supply at least one country id.
        selectedField = codes.get(0);

        final Spinner spinner = (Spinner)findViewById( R.id.spinner);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, codes );
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

        spinner.setAdapter( adapter );
        final LinearLayout container = (LinearLayout)findViewById( R.id.address_field_container );
        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id )
            {
                selectedField = codes.get( position );
                AddressFormBuilder.buildFields( AddressValidationTestActivity.this, selectedField, container, editable, null );
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent )
            {

            }
        } );

        findViewById( R.id.shipping ).setOnClickListener( v -> {
            // Fields are rebuilt for the selected field with editing turned on.
            editable = true;
            AddressFormBuilder.buildFields( AddressValidationTestActivity.this, selectedField, container, true, null );
        } );
        findViewById( R.id.billing ).setOnClickListener( new ClickHandler(this, container, 0 ) );

    }
}
