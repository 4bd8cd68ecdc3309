/*
 * Turns an HTTP response into a converter submission. JsonDecoder decodes the response into the
 * configured class with the held Gson instance, the decoded value is handed to the converter as a
 * job, and the converter's return value becomes the result.
 */
package app.network5;

import app.functional.ValueTransformer;

import com.google.gson.Gson;

import convert.ResultConverter;

public class JsonResponseMapper implements ValueTransformer
{
	public final ResultConverter converter;
	public final Class type;
	public final Gson gson;

	public JsonResponseMapper(ResultConverter converter, Class type, Gson gson)
	{
		this.converter = converter;
		this.type = type;
		this.gson = gson;
	}

	@Override
	public Object apply(Object value)
	{
		// The input must be an HttpResponse and the decoded value must be a jobs.Job, or these
		// casts throw ClassCastException.
		HttpResponse response = (HttpResponse) value;
		Object rawValue = JsonDecoder.decode(response, this.type, this.gson);
		return this.converter.submit((jobs.Job) rawValue);
	}
}
