/*
 * Runs one thread per player socket. run reads BytePackets until the stream fails or the socket
 * closes, and hands each one to the handler for its type from the shared map. Packets of unknown
 * types are dropped, and a handler exception is logged without ending the loop. send can be called
 * from any thread; it writes and flushes under the object's lock. When reading stops, the session
 * is told through onClose unless internalClose closed the socket first, so session must already be
 * set, as Session.add sets it.
 */
package core.net;

import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/** A player's socket: its thread hands each packet to the handler of its type. */
public class PlayerConnection extends Thread {
    private static Logger log = Logger.getLogger(PlayerConnection.class.getName());
    /**
     * Shared counter, so the first connection gets -1, the next -2, and so on.
     */
    private static AtomicInteger temporaryIds = new AtomicInteger();

    // negative until login replaces it with the uid
    public int connectionId = temporaryIds.decrementAndGet();
    public String login;
    Session session;
    private Socket socket;
    private DataOutputStream out;
    private Map<Integer, BaseEventHandler> handlers;
    /**
     * volatile because internalClose sets it on one thread while run reads it on this connection's
     * thread after its loop ends.
     */
    private volatile boolean closedInternally;

    public PlayerConnection(Socket socket, Map<Integer, BaseEventHandler> handlers) throws IOException {
        this.socket = socket;
        this.handlers = handlers;
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                BytePacket packet = BytePacket.read(in);
                BaseEventHandler handler = handlers.get(packet.type);
                // One handler instance is shared by every connection, so locking it makes calls
                // into that handler run one at a time across all players.
                if (handler != null) {
                    // handlers keep per-call state in fields
                    synchronized (handler) {
                        try {
                            handler.handle(packet, this);
                        } catch (Exception e) {
                            log.error("packet " + packet.type + " from " + getConnectionInfo() + " failed", e);
                        }
                    }
                }
            }
        } catch (IOException e) {
            log.debug("connection ended " + getConnectionInfo());
        }
        if (!closedInternally) {
            session.onClose(this);
        }
    }

    public synchronized void send(BytePacket packet) {
        try {
            packet.write(out);
            out.flush();
        } catch (IOException e) {
            log.debug("send to " + getConnectionInfo() + " failed " + e);
        }
    }

    /** Closes the socket with no leave notice to the session. */
    public void internalClose() {
        closedInternally = true;
        try {
            socket.close();
        } catch (IOException e) {
            log.debug("close failed " + e);
        }
    }

    public String getConnectionInfo() {
        return connectionId + "@" + socket.getRemoteSocketAddress();
    }
}
