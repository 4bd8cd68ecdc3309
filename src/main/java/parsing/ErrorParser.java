package parsing;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soltator.jsonModels.ErrorResponse;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads the error the API server sends with a failed call ({"error": {"code", "message"}}).
 */
public final class ErrorParser {

    private ErrorParser() {
    }

    /** The error of a failed call, or null when it has none that can be read. */
    public static ErrorResponse parseError(Response<?> response) {
        if (response == null || response.isSuccessful()) {
            return null;
        }
        return parseErrorResponse(response.errorBody());
    }

    public static ErrorResponse parse(Response<?> response) {
        return parseError(response);
    }

    /** The error in an error body, or null when it can't be read. The body is consumed. */
    public static ErrorResponse parseErrorResponse(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            return new Gson().fromJson(errorBody.string(), ErrorResponse.class);
        } catch (IOException | JsonParseException e) {
            return null;
        } finally {
            errorBody.close();
        }
    }
}
