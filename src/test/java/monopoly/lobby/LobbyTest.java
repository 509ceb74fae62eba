/*
 * Drives lobby events over socket clients and checks their effects in the database and the shared
 * chat log.
 */
package monopoly.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import core.ChatMessage;

import java.util.List;

import monopoly.TestServer;
import monopoly.data.ApplicationData;

import org.junit.Test;

public class LobbyTest extends TestServer {

    @Test
    public void joinChatAndLeave() throws Exception {
        int bobUid = (Integer) user("1002").get("uid");
        try (Client alice = Client.login("1001", "alice-token"); Client bob = new Client()) {
            // Alice sends with event code 2 and then waits for her own text to come back through
            // chat().
            alice.send(2, "hello lobby");
            alice.chat("hello lobby");
            // A client that never logged in sends chat; the loop further down checks that it never
            // reaches the lobby log.
            try (Client stranger = new Client()) {
                stranger.send(2, "not logged in");
                // The pause gives the server time to handle the stranger's message before the
                // socket closes.
                Thread.sleep(500);
            }
            // An offline message and a present are queued for Bob before he logs in. He receives
            // them as events 17 and 16, and the final query checks that both rows are gone
            // afterwards.
            db.insert("INSERT INTO offline_message (uid, fromUid, text) VALUES (?, ?, 'see you')", bobUid, alice.uid);
            db.insert("INSERT INTO present (uid, fromUid, itemId) VALUES (?, ?, 7)", bobUid, alice.uid);
            bob.send(1, "1002", "bob-token");
            // Event 12 arrives first with Bob's own uid and then with Alice's uid, since she is
            // already in the lobby.
            assertEquals(bobUid, bob.next(12).output.get(0));
            assertEquals(alice.uid, bob.next(12).output.get(0));
            assertTrue(((String) bob.next(13).output.get(2)).startsWith("Welcome - users in lobby: "));
            bob.chat("hello lobby");
            for (ChatMessage message : context.getBean(ApplicationData.class).lobbyMessagesLog) {
                assertNotEquals("not logged in", message.text);
            }
            assertEquals(List.of(alice.uid, 7), bob.next(16).output);
            assertEquals(List.of(alice.uid, "see you"), bob.next(17).output);
            // sync() waits until the server has finished its work, so the delete check after it
            // does not race the server.
            bob.sync();
            assertTrue(db.select("SELECT id FROM offline_message WHERE uid=? UNION SELECT id FROM present WHERE uid=?", bobUid, bobUid).isEmpty());

            assertEquals(bobUid, alice.next(12).output.get(0));
            alice.chat("Bob Jones join to lobby");
            alice.close();
            // Once Alice's socket closes, Bob sees the leave notice in chat.
            bob.chat("Alice Smith leave lobby");
        }
    }

    @Test
    public void exchangeSpendsNoMoreGoldThanThePlayerHas() throws Exception {
        // With money_real set to 50, the exchange of -5 is ignored and 20 is taken (50 becomes
        // 30). The 40 is refused because only 30 are left. Each gold gives 1000 game money, so 20
        // gold adds 20000.
        db.insert("UPDATE user SET money_real=50 WHERE uid=?", user("1001").get("uid"));
        try (Client alice = Client.login("1001", "alice-token")) {
            int moneyGame = (Integer) user("1001").get("money_game");
            alice.send(3, -5);
            alice.send(3, 20);
            alice.send(3, 40);
            alice.sync();
            assertEquals(30, user("1001").get("money_real"));
            assertEquals(moneyGame + 20000, user("1001").get("money_game"));
        }
    }
}
