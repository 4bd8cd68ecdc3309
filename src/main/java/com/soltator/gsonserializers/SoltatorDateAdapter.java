/*
 * Reads dates from JSON strings by trying the device-locale date-time format, then the US-locale
 * one, then ISO 8601. The result is returned as a Date, Timestamp or java.sql.Date according to
 * the requested type. Writing always uses ISO 8601, so a date read in either locale format is
 * written back in ISO form.
 */
package com.soltator.gsonserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

public class SoltatorDateAdapter implements JsonSerializer, JsonDeserializer {
    /**
     * Both formats use the DEFAULT date and time styles and differ only in locale; the second
     * takes the device default.
     */
    public final DateFormat usDateFormat;
    public final DateFormat localDateFormat;

    public SoltatorDateAdapter() {
        DateFormat defaultLocale = DateFormat.getDateTimeInstance( DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US );
        DateFormat localLocale = DateFormat.getDateTimeInstance( DateFormat.DEFAULT, DateFormat.DEFAULT );

        this.usDateFormat = defaultLocale;
        this.localDateFormat = localLocale;
    }


    @Override
    public Object deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException {
        if (!( json instanceof JsonPrimitive )) {
            throw new JsonParseException( "The date should be a string value" );
        }

        Date date = null;
        // DateFormat instances are not thread-safe, so the lock on localDateFormat is held around
        // all three attempts, including the one on usDateFormat.
        synchronized (localDateFormat) {
            try {
                date = localDateFormat.parse( json.getAsString() );
            } catch ( ParseException e ) {
                try {
                    date = usDateFormat.parse( json.getAsString() );
                } catch ( ParseException e2 ) {
                    try {
                        // A parse position of zero makes ISO8601Utils start from the beginning of
                        // the string.
                        ParsePosition parsePosition = new ParsePosition( 0 );
                        date = ISO8601Utils.parse( json.getAsString(), parsePosition );
                    } catch ( ParseException e3 ) {
                        // No format matched; the date stays null
                    }
                }
            }
        }

        if ( typeOfT == Date.class ) {
            return date;
        } else if ( typeOfT == Timestamp.class ) {
            return new Timestamp( date.getTime() );
        } else if ( typeOfT == java.sql.Date.class ) {
            return new java.sql.Date( date.getTime() );
        } else {
            // Any requested type other than the three date classes is rejected with an
            // IllegalArgumentException rather than a JsonParseException.
            throw new IllegalArgumentException( getClass() + " cannot deserialize to " + typeOfT );
        }
    }


    @Override public JsonElement serialize( Object src, Type type, JsonSerializationContext context ) {
        Date date = (Date) src;
        synchronized ( localDateFormat ) {
            return new JsonPrimitive( ISO8601Utils.format( date ) );
        }
    }
}
