/*
 * Contract for a client that executes a URI request into a Response, exposes its connection
 * manager and params, and reports failures as ClientException.
 */
package http.client;

import conn.ConnectionManager;

import httpcore.Response;

import methods.UriRequest;

import params.Params;

public interface HttpClient {
  ConnectionManager getConnectionManager();

  Params getParams();

  Response execute(UriRequest request)
    throws ClientException;
}
