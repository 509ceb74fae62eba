/*
 * Encodes a ChatMessage as a type-13 packet of user id, session id and text. The packet goes to
 * one connection or to a session's clients.
 */
package monopoly.net.commands;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;

public class SendChatMessageCommand {

    public void send(ChatMessage message, PlayerConnection connection) {
        connection.send(packet(message));
    }

    /** Sends to every client of the session but except, which may be null. */
    public void broadcast(ChatMessage message, Session session, PlayerConnection except) {
        BytePacket packet = packet(message);
        for (PlayerConnection connection : session.getClients().values()) {
            // The comparison is by reference, so only that exact connection object is skipped.
            if (connection != except) {
                connection.send(packet);
            }
        }
    }

    private BytePacket packet(ChatMessage message) {
        return new BytePacket(13, message.userId, message.sessionId, message.text);
    }
}
