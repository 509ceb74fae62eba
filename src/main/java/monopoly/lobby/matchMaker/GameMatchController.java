/*
 * Tracks the waiting players of each match id. notifyAboutMatches sends one type-15 packet per
 * match with the match id and its current player count. onPlayerPart removes the connection from
 * every waiting list.
 */
package monopoly.lobby.matchMaker;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameMatchController {
    private ConcurrentHashMap<Integer, List<PlayerConnection>> matches = new ConcurrentHashMap<>();

    public void notifyAboutMatches(PlayerConnection connection) {
        for (Map.Entry<Integer, List<PlayerConnection>> match : matches.entrySet()) {
            connection.send(new BytePacket(15, match.getKey(), match.getValue().size()));
        }
    }

    public void onPlayerPart(PlayerConnection connection) {
        for (List<PlayerConnection> waiting : matches.values()) {
            waiting.remove(connection);
        }
    }
}
