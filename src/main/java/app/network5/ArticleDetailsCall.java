package app.network5;

import app.async.Resolver;
import app.net.RequestWrapper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import jobs.Job;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one request through the client and decodes the JSON body into the response type. A
 * non-2xx answer rejects with an HttpException carrying the status code and body; a transport or
 * parse error rejects with that error.
 */
public class ArticleDetailsCall<T> implements Job<T>
{
	public final SessionProvider client;
	public final RequestWrapper request;
	public final Class<T> responseType;
	public final Gson gson;

	public ArticleDetailsCall(SessionProvider client, RequestWrapper request, Class<T> responseType, Gson gson)
	{
		this.client = client;
		this.request = request;
		this.responseType = responseType;
		this.gson = gson;
	}

	public static <T> ArticleDetailsCall<T> create(SessionProvider client, RequestWrapper request, Class<T> responseType, Gson gson)
	{
		return new ArticleDetailsCall<>(client, request, responseType, gson);
	}

	@Override
	public void execute(Resolver<T> resolver)
	{
		try (Response response = client.newCall(request.request).execute())
		{
			ResponseBody responseBody = response.body();
			String body = responseBody != null ? responseBody.string() : null;
			if (!response.isSuccessful())
			{
				resolver.reject(new HttpException(response.message(), response.code(), body));
				return;
			}
			resolver.setResult(gson.fromJson(body, responseType));
			resolver.resolve();
		}
		catch (IOException | JsonParseException e)
		{
			resolver.reject(e);
		}
	}
}
