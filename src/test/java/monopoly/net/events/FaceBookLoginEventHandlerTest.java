/*
 * Checks Facebook login: a first login registers the user from the Graph data, later logins
 * overwrite the stored profile, and an unknown token creates nothing.
 */
package monopoly.net.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import monopoly.TestServer;

import org.junit.Test;

public class FaceBookLoginEventHandlerTest extends TestServer {

    /**
     * Returns the profile values in the SELECT's column order, which the list comparisons in the
     * tests rely on.
     */
    private static List<Object> profile() {
        List<Map<String, Object>> rows = db.select("SELECT uid, password, name, gender, photoUrl FROM user WHERE login='1003'");
        assertEquals(1, rows.size());
        return List.copyOf(rows.get(0).values());
    }

    @Test
    public void newUserIsRegisteredAndKnownUserUpdated() throws Exception {
        db.insert("DELETE FROM user WHERE login='1003'");
        try (Client client = Client.login("1003", "carol-token")) {
            client.sync();
            // The stored password is the access token, name and gender come from the Graph data,
            // and photoUrl is the picture URL without its scheme.
            assertEquals(List.of(client.uid, "carol-token", "Carol White", "female", "graph.facebook.com/1003/picture.jpg"), profile());
            assertTrue(http(6789, "info.server", null).contains("Client id=" + client.uid + " login=1003"));
        }
        List<Object> registered = profile();
        // After these fields are spoiled, a second login must write back the same values that the
        // first login registered.
        db.insert("UPDATE user SET password='old', name='Old', gender='', photoUrl='' WHERE login='1003'");
        try (Client client = Client.login("1003", "carol-token")) {
            client.sync();
            assertEquals(registered, profile());
        }
    }

    @Test
    public void unknownTokenFails() throws Exception {
        try (Client client = new Client()) {
            // Event 1 is the login request. An unknown token is answered with event 11 carrying no
            // data, and no user row or session login is recorded.
            client.send(1, "1004", "no-such-token");
            assertEquals(List.of(), client.next(11).output);
            assertTrue(db.select("SELECT uid FROM user WHERE login='1004'").isEmpty());
            assertFalse(http(6789, "info.server", null).contains("login=1004"));
        }
    }
}
