/*
 * Checked exception that carries an HTTP status code and a response body along with its message.
 */
package app.network5;

public class HttpException extends Exception
{
	public final int statusCode;
	public final String body;

	public HttpException(String message, int status, String body)
	{
		super(message);
		this.statusCode = status;
		this.body = body;
	}
}
