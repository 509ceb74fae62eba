/*
 * Fetches HTTP pages from the server on port 6789 and checks the session listing and the
 * hub.challenge echo.
 */
package monopoly.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import monopoly.TestServer;

import org.junit.Test;

public class HttpConnectionSessionTest extends TestServer {

    @Test
    public void infoPageListsSessionsAndTheirClients() throws Exception {
        try (Client client = new Client()) {
            // The pause lets the new socket session register before the page is read.
            Thread.sleep(300);
            String page = http(6789, "info.server.html", null);
            // A client that has not logged in is listed with a negative id and login=null.
            assertTrue(page, page.matches("(?s).*SocketSession</br>\\s+id=0</br>.*Client id=-\\d+ login=null.*"));
            assertTrue(page, page.contains("Lobby</br>\n\t id=1</br>"));
            assertTrue(page, page.contains("HttpConnectionSession</br>\n\t id=5</br>"));
            assertTrue(page, page.contains("Available Processors: ") && page.contains("generated in - "));
        }
    }

    @Test
    public void challengeIsEchoedEscapedAndOtherPathsAnswerEmpty() throws Exception {
        // The hub.challenge value is URL-decoded, HTML-escaped and echoed with a trailing newline.
        assertEquals("&lt;b&gt;&amp;\n", http(6789, "x?hub.challenge=%3Cb%3E%26", null));
        assertEquals("", http(6789, "other", null));
    }
}
