/*
 * Handles a lobby chat packet. It ignores senders with no entry in usersMap and adds the message
 * to the lobby log. It then broadcasts the message to every client of session 1. The text is the
 * packet's first value; a value that is not a String throws ClassCastException, which
 * PlayerConnection logs.
 */
package monopoly.net.events;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import monopoly.data.ApplicationData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;

public class LobbyChatEventHandler extends BaseEventHandler {
    private ApplicationData applicationData;
    private SessionManager sessionManager;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        if (applicationData.usersMap.get(from.connectionId) == null) {
            return;
        }
        // Session id 1 is written into the message to match the lobby session that the broadcast
        // below targets.
        ChatMessage chatMessage = new ChatMessage(from.connectionId, 1, (String) packet.output.get(0));
        applicationData.lobbyMessagesLog.add(chatMessage);
        SendChatMessageCommand chatMessageCommand =
                (SendChatMessageCommand) CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
        // Passing null as except sends the message back to its sender as well.
        chatMessageCommand.broadcast(chatMessage, sessionManager.getSession(1), null);
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}
