/*
 * Looks up a player's game by connection id; returns null when that id has no entry.
 */
package monopoly.game;

import core.net.PlayerConnection;

import java.util.concurrent.ConcurrentHashMap;

public class GameFactory {
    private ConcurrentHashMap<Integer, Game> gamesByPlayer = new ConcurrentHashMap<>();

    public Game getGameByPlayer(PlayerConnection connection) {
        return gamesByPlayer.get(connection.connectionId);
    }
}
