/*
 * Serves HTTP one client at a time on the caller's thread. listen accepts a socket and parses it
 * with read. The listener then fills the shared answer buffer through writeOut, and listen sends
 * that text as a 200 response before closing the socket. Because of the one-millisecond accept
 * timeout, listen returns as soon as no client is waiting, so callers must call it again and
 * again. writeOut only affects a response while a listener call made by listen is running.
 */
package core.net.http;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

public class HttpServer {
    private static Logger log = Logger.getLogger(HttpServer.class.getName());
    private ServerSocket serverSocket;
    private HttpDataListener listener;
    private StringBuilder answer = new StringBuilder();

    public HttpServer(int port) {
        try {
            serverSocket = new ServerSocket(port);
            serverSocket.setSoTimeout(1);
        } catch (IOException e) {
            throw new UncheckedIOException("HTTP port " + port, e);
        }
    }

    public void setListener(HttpDataListener listener) {
        this.listener = listener;
    }

    public void writeOut(String s) {
        answer.append(s).append('\n');
    }

    public void listen() {
        while (true) {
            try (Socket client = serverSocket.accept()) {
                client.setSoTimeout(5000);
                answer.setLength(0);
                listener.handleHttpRequest(this, read(new DataInputStream(new BufferedInputStream(client.getInputStream()))));
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                // Content-Length counts the UTF-8 bytes of the body, not its characters, which is
                // why the byte array is built first.
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                client.getOutputStream().write(body);
            } catch (SocketTimeoutException e) {
                // This catch receives both the accept timeout and the 5-second read timeout of a
                // connected client, so either one ends listen. Other IO errors are logged and the
                // loop goes on.
                return;
            } catch (IOException e) {
                log.debug("http request failed " + e);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private HttpRequestData read(DataInputStream in) throws IOException {
        // String.valueOf turns a null line at end of stream into the text "null", which splits
        // into one part, so read returns null.
        String[] requestLine = String.valueOf(in.readLine()).split(" ");
        if (requestLine.length < 2) {
            return null;
        }
        HttpRequestData request = new HttpRequestData();
        request.requestTime = System.currentTimeMillis();
        String[] target = requestLine[1].split("\\?", 2);
        // Example: "GET /stats?a=1&b HTTP/1.1" gives path "stats", variable a=1, and b with an
        // empty value.
        request.path = target[0].substring(1);
        for (String pair : target.length > 1 ? target[1].split("&") : new String[0]) {
            String[] nameValue = pair.split("=", 2);
            request.urlVariables.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        int contentLength = 0;
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            if (header.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(header.substring(15).trim());
            }
        }
        if (contentLength > 0) {
            request.rawContent = new String(in.readNBytes(contentLength), StandardCharsets.UTF_8);
        }
        return request;
    }
}
