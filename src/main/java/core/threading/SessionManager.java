/*
 * Keeps sessions by id and starts each session's thread as it is registered. getPlayerByLogin
 * scans every session's clients and returns the first connection whose login equals the argument,
 * or null. Connections whose login is null never match.
 */
package core.threading;

import core.net.PlayerConnection;
import core.net.Session;

import java.util.HashMap;

public class SessionManager {
    private HashMap<Integer, Session> sessionsList = new HashMap<>();

    public synchronized void addSession(Session session) {
        sessionsList.put(session.id, session);
        session.start();
    }

    public Session getSession(int id) {
        return sessionsList.get(id);
    }

    public HashMap<Integer, Session> getSessionsList() {
        return sessionsList;
    }

    public PlayerConnection getPlayerByLogin(String login) {
        for (Session session : sessionsList.values()) {
            for (PlayerConnection connection : session.getClients().values()) {
                if (login.equals(connection.login)) {
                    return connection;
                }
            }
        }
        return null;
    }
}
