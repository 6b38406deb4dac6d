/*
 * IOException carrying an HTTP status code and error text; getMessage joins them, e.g. 404 with
 * "Not Found" gives "HTTP 404 Not Found".
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class ApiException extends IOException {

  public final int code;

  public final String errorMsg;

  public ApiException(int code, String errorMsg) {
    Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
    this.code = code;
    this.errorMsg = errorMsg;
  }

  public final String getErrorMsg() {
    return errorMsg;
  }

  @Override
  public String getMessage() {
    return "HTTP " + code + ' ' + errorMsg;
  }

}
