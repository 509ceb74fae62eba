/*
 * Passes each out string to the HttpServer from setHttpServer, so that server must be set first.
 */
package monopoly.game.info;

import core.net.http.HttpServer;

public class HttpInfoOutput implements InfoOutput {
    private HttpServer httpServer;

    @Override
    public void out(String s) {
        httpServer.writeOut(s);
    }

    public void setHttpServer(HttpServer httpServer) {
        this.httpServer = httpServer;
    }
}
