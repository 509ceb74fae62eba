/*
 * Serves every path on loopback with the key from stubs/graph.p12. The token is the Authorization
 * text after its first space. Any path that ends in neither "picture" nor "me" gets the same 400
 * error body.
 */
package facebook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Facebook Graph API, on HTTPS port 443: ".../me" answers the token's user from
 * stubs/facebook-users.properties, an unknown token a 400; ".../{id}/picture" a picture URL.
 */
public class GraphStandIn {

    public static void main(String[] args) throws Exception {
        char[] password = "standin".toCharArray();
        Properties users = new Properties();
        users.load(new FileInputStream("stubs/facebook-users.properties"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/graph.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> answer(exchange, users));
        server.start();
    }

    private static void answer(HttpExchange exchange, Properties users) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] user = users.getProperty(authorization.substring(authorization.indexOf(' ') + 1), "").split(",");
        String body = "{\"error\":{\"type\":\"OAuthException\",\"code\":190}}";
        if (path[path.length - 1].equals("picture")) {
            body = "{\"data\":{\"url\":\"https://graph.facebook.com/" + path[path.length - 2] + "/picture.jpg\"}}";
        } else if (path[path.length - 1].equals("me") && user.length == 3) {
            body = "{\"id\":\"" + user[0] + "\",\"name\":\"" + user[1] + "\",\"gender\":\"" + user[2] + "\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body.startsWith("{\"error") ? 400 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
