/*
 * Session 0 accepts game sockets on its own thread. Each afterRun pass drains every pending
 * connection: it registers the connection here and then starts its reader thread. The
 * one-millisecond accept timeout ends the drain, so the pass returns and the base loop sleeps
 * before the next one. setSessionManager and setHandlers must be called before initialize, which
 * registers and starts this thread.
 */
package core.net;

import core.net.events.BaseEventHandler;
import core.threading.SessionManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.log4j.Logger;

/** Session 0: accepts players and holds them until they log in. */
public class SocketSession extends Session {
    private static Logger log = Logger.getLogger(SocketSession.class.getName());
    private ServerSocket serverSocket;
    private SessionManager sessionManager;
    private Map<Integer, BaseEventHandler> handlers;

    public SocketSession(int port) throws IOException {
        super("SocketSession", 0);
        serverSocket = new ServerSocket(port);
        serverSocket.setSoTimeout(1);
    }

    public void initialize() {
        sessionManager.addSession(this);
    }

    @Override
    public void afterRun() {
        try {
            while (true) {
                PlayerConnection connection = new PlayerConnection(serverSocket.accept(), handlers);
                // The connection is added before it starts, so its session field is set before its
                // thread can end and call onClose.
                add(connection);
                connection.start();
            }
        } catch (SocketTimeoutException e) {
            // no more pending sockets
        } catch (IOException e) {
            log.error("accept failed", e);
        }
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setHandlers(Map<Integer, BaseEventHandler> handlers) {
        this.handlers = handlers;
    }
}
