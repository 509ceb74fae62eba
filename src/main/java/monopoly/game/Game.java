/*
 * Holds a game's id and nothing else; GameFactory maps players to it.
 */
package monopoly.game;

public class Game {
    public int gameId;
}
