/*
 * Test support shared by the tests. start brings up GraphStandIn and the Spring context once, and
 * the static helpers reach the database and the HTTP ports. Client speaks the game protocol on
 * port 7777. login sends packet 1 with login and token, reads the uid from packet 10, and then
 * waits for packet 12. Packets of other types that arrive while waiting are discarded.
 */
package monopoly;

import core.db.DBManager;
import core.net.packets.BytePacket;

import facebook.GraphStandIn;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The Graph stand-in and the wired server, started once for all tests, and a game client. */
public class TestServer {
    public static ClassPathXmlApplicationContext context;
    public static DBManager db;

    @BeforeClass
    public static synchronized void start() throws Exception {
        if (context == null) {
            try {
                GraphStandIn.main(new String[0]);
            } catch (BindException e) {
                // the README's stand-in already runs
            }
            context = new ClassPathXmlApplicationContext("applicationContext.xml");
            db = context.getBean(DBManager.class);
        }
    }

    public static Map<String, Object> user(String login) {
        // INSERT IGNORE skips an insert the database rejects, such as a duplicate key, instead of
        // failing. The select then returns the first row for this login and throws if there is
        // none.
        db.insert("INSERT IGNORE INTO user (login) VALUES (?)", login);
        return db.select("SELECT * FROM user WHERE login=?", login).get(0);
    }

    /** A GET, or a POST where body is not null. */
    public static String http(int port, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes());
        }
        return new String(connection.getInputStream().readAllBytes());
    }

    public static class Client extends Socket {
        private DataInputStream in = new DataInputStream(getInputStream());
        private DataOutputStream out = new DataOutputStream(getOutputStream());
        public int uid;

        public Client() throws IOException {
            super("localhost", 7777);
            setSoTimeout(15000);
        }

        public static Client login(String login, String token) throws IOException {
            Client client = new Client();
            client.send(1, login, token);
            client.uid = (Integer) client.next(10).output.get(0);
            client.next(12);
            return client;
        }

        public void send(int type, Object... values) throws IOException {
            new BytePacket(type, values).write(out);
        }

        public BytePacket next(int type) throws IOException {
            BytePacket packet;
            // Discards every packet of another type until the wanted one arrives. The 15-second
            // socket timeout ends the wait with an exception.
            do {
                packet = BytePacket.read(in);
            } while (packet.type != type);
            return packet;
        }

        public void chat(String text) throws IOException {
            // The condition does all the work: next(13) reads, and the loop ends when a packet's
            // third value, its text, equals text.
            while (!text.equals(next(13).output.get(2))) {
            }
        }

        /** Waits until all sent before has been handled. */
        public void sync() throws IOException {
            // The nanoTime suffix makes the text unique, so chat waits for this call's own message
            // and not an earlier one.
            String text = "sync " + System.nanoTime();
            send(2, text);
            chat(text);
        }
    }
}
