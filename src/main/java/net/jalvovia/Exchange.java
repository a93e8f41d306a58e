/*
 * Declares the operations of one HTTP request/response exchange: sending request headers and body,
 * reading response headers and body, and cancelling.
 */
package net.jalvovia;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface Exchange {
  Source openResponseBodySource(Response response);

  RealConnection getConnection();

  void flushRequest();

  Sink createRequestSink(Request request, long contentLength);

  void writeRequestHeaders(Request request);

  Response.Builder readResponseHeaders(boolean expectContinue);

  void cancel();

  long reportedContentLength(Response response);

  void finishRequest();
}
