package monopoly.game.info;

import core.net.http.HttpServer;

public class HttpInfoOutput implements InfoOutput {
    private HttpServer httpServer;

    @Override
    public void out(String s) {
        // Writes to the httpServer field, which nothing in this class ever assigns.
        httpServer.writeOut(s);
    }
}
