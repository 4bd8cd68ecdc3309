package app.network5;

/**
 * Keeps the HTTP status code and the response body with the message.
 */
public class HttpException extends Exception
{
	public final int statusCode;
	public final String body;

	public HttpException(String str, int status, String body)
	{
		super(str);
		this.statusCode = status;
		this.body = body;
	}
}
