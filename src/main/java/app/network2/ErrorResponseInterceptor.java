/*
 * Passes each request down the chain and returns successful responses unchanged. For any other
 * response it buffers the error body, parses it with Gson into an ErrorResponse and reacts by
 * status code. It tracks analytics for 400, 401, 403, 500 and 503, shows toasts (most only in
 * debug), and for some 403 error codes posts a NameHolder2 on the default EventBus. The response,
 * with its body replaced so it can be read again, is always returned. I/O failures from the chain
 * are rethrown after a debug toast.
 */
package app.network2;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.model2.NameHolder2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

public class ErrorResponseInterceptor implements Interceptor
{
    /**
     * Turns on the debug toasts and the work done in logRequestBody.
     */
    public final boolean debug;

    public ErrorResponseInterceptor(boolean debug) {
        this.debug = debug;
    }

    /**
     * Does nothing unless debug is set; the body text and the access token it reads are discarded,
     * and an IOException while writing the body is ignored.
     */
    public final void logRequestBody(Request request) {
        if (debug) {
            RequestBody requestBody = request.body();
            Buffer buffer = new Buffer();
            try {
                if (requestBody != null) {
                    requestBody.writeTo(buffer);
                    buffer.readUtf8();
                }
            } catch (IOException e) {
            }
            String method = request.method();
            switch (method) {
                case "GET":
                    SessionManager.currentOAuth.getAccessToken();
                    break;
                case "POST":
                    SessionManager.currentOAuth.getAccessToken();
                    break;
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        Response response;
        MediaType contentType;

        // proceed sits inside the try so that a network IOException can raise a debug toast before
        // it is rethrown to the caller.
        try {
            request = chain.request();
            response = chain.proceed(request);
            // The content type is captured before the body is consumed, so the replacement body
            // keeps the same media type.
            contentType = response.body().contentType();

            //If request was successful return it
            if (response.isSuccessful()) {
                return response;
            }
        } catch (IOException e) {
            if (debug) {
                CoreApplication.showToast("network error: " + e.getMessage());
            }
            throw e;
        }

        // parse error body; the body is replaced so it can still be read downstream
        ErrorResponse errorResponse = null;
        try {
            String bodyString = response.body().string();
            ResponseBody responseBody = ResponseBody.create(contentType, bodyString);
            response = response.newBuilder().body(responseBody).build();

            // A body that is not JSON of this shape makes Gson throw, and errorResponse stays
            // null; the replaced body is already in place.
            errorResponse = new Gson().fromJson(bodyString, ErrorResponse.class);
        } catch (Exception e) {
            errorResponse = null;
        }

        String errorMessage;
        try {
            // Any null along this chain throws and gives the fallback text. Example: an empty body
            // makes Gson return null, which leads to "unparseable error message".
            errorMessage = errorResponse.getError().getMessage();
        } catch (Exception e) {
            errorMessage = "unparseable error message";
        }

        // Status codes not listed here, such as 404, are returned with no tracking and no toast.
        switch (response.code()) {
            case 400: // bad request
                logRequestBody(request);
                // Only the 400 tracking call is guarded; in the other cases an exception from the
                // tracker escapes intercept.
                try {
                    Analytics.getTracker().track(AnalyticsEvent.API_RESPONSES_ERROR, "localizeddescription", errorMessage, "usermessage",
                            "HTTP_BAD_REQUEST", "status code", response.code());
                } catch (Exception ignored) {
                }
                if (debug) {
                    CoreApplication.showToast("HTTP_BAD_REQUEST");
                    logRequestBody(request);
                }
                break;
            case 403: // forbidden
                logRequestBody(request);
                // Code-specific handling runs only when the parsed error carries a code. "17"
                // shows its toast in release builds too, while "1" and "1138" also post the
                // message on the EventBus.
                if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().getCode() != null) {
                    switch (errorResponse.getError().getCode()) {
                        case "1":
                        case "1138":
                            EventBus.getDefault().post(new NameHolder2(errorMessage));
                            if (debug) {
                                CoreApplication.showToast(errorMessage);
                            }
                            break;

                        case "17":
                            CoreApplication.showToast(errorMessage);
                            break;

                        default:
                            if (debug) {
                                CoreApplication.showToast(errorMessage);
                            }
                    }
                }
                // falls through to the unauthorized handling
            case 401: // unauthorized
                // This is reached for 401 and for every 403, so a 403 is tracked with usermessage
                // "HTTP_UNAUTHORIZED" and its real status code, 403.
                logRequestBody(request);
                Analytics.getTracker().track(AnalyticsEvent.API_RESPONSES_ERROR, "localizeddescription", errorMessage, "usermessage",
                        "HTTP_UNAUTHORIZED", "status code", response.code());
                if (debug) {
                    CoreApplication.showToast("HTTP_UNAUTHORIZED");
                }
                break;
            case 500: // internal server error
                logRequestBody(request);
                Analytics.getTracker().track(AnalyticsEvent.API_RESPONSES_ERROR, "localizeddescription", errorMessage,
                        "usermessage", "HTTP_INTERNAL_ERROR", "status code", response.code());
                // Users see the server's own message only when the body was parsed with an error
                // code; otherwise only debug builds show the generic text.
                if (errorMessage != null && errorResponse != null && errorResponse.getError() != null
                        && errorResponse.getError().getCode() != null) {
                    CoreApplication.showToast(errorMessage);
                } else if (debug) {
                    CoreApplication.showToast("HTTP_INTERNAL_ERROR");
                }
                break;
            case 503: // not available
                logRequestBody(request);

                Analytics.getTracker().track(AnalyticsEvent.API_RESPONSES_ERROR, "localizeddescription", errorMessage,
                        "usermessage", "HTTP_UNAVAILABLE", "status code", response.code());

                if (debug) {
                    CoreApplication.showToast("HTTP_UNAVAILABLE");
                }
                break;
        }
        return response;
    }
}
