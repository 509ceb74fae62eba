/*
 * Sends one connection a type-14 packet that carries only the game id.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

public class SendGameInfoCommand {

    public void execute(int gameId, PlayerConnection connection) {
        connection.send(new BytePacket(14, gameId));
    }
}
