/*
 * Executes a request over a given connection within a client context and returns the response.
 */
package http.client;

import httpcore.ClientContext;
import httpcore.Request;
import httpcore.Response;

import protocol.Connection;

public interface RequestExecutor {
  Response execute(Request request, ClientContext clientContext, Connection connection);
}
