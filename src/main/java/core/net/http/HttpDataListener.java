package core.net.http;

/**
 * Output written through httpServer.writeOut becomes the response body.
 */
public interface HttpDataListener {

    /** Called once a request; httpRequestData is null where the request was empty. */
    void handleHttpRequest(HttpServer httpServer, HttpRequestData httpRequestData);
}
