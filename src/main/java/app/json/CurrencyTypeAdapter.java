/*
 * Converts between Currency objects and their currency code strings in JSON for Gson.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Currency;

public class CurrencyTypeAdapter
extends TypeAdapter
{
	@Override
	public Object read(JsonReader reader)
	throws IOException
	{
		Currency instance = null;
		// Any failure, such as an unknown code, yields null instead of an exception.
		try
		{
			instance = Currency.getInstance(reader.nextString());
		}
		catch (Exception e)
		{
		}

		return instance;
	}
	@Override
	public void write(JsonWriter writer, Object value)
	throws IOException
	{
		writer.value(((Currency) value).getCurrencyCode());
	}
}
