/*
 * Maps an error body from JSON and classifies it by errorCode; both fields start empty, so the
 * checks still work when a key is absent.
 */
package app.helpcenter;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse2 {

  @SerializedName("errorCode") private String errorCode = "";
  @SerializedName("message") private String message = "";

  public boolean isInvalidSearch() {
    return "INVALID_SEARCH".equals(errorCode);
  }

  public boolean isInvalidQuery() {
    return "INVALID_FILTER_LANGUAGE".equals(errorCode) || "ILLEGAL_QUERY_PARAMETER_VALUE"
        .equals(errorCode);
  }
}
