/*
 * Base session thread. Every 100 ms it calls afterRun, which subclasses override, and it keeps
 * looping when afterRun throws; only an interrupt stops it. clients maps connectionId to
 * connection and is touched by connection threads and the session thread alike. add also points
 * the connection back at this session, so its close reaches onClose.
 */
package core.net;

import core.net.packets.BytePacket;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class Session extends Thread {
    private static Logger log = Logger.getLogger(Session.class.getName());
    public int id;
    public ConcurrentHashMap<Integer, PlayerConnection> clients = new ConcurrentHashMap<>();

    public Session(String name, int id) {
        super(name);
        this.id = id;
    }

    @Override
    public void run() {
        while (true) {
            try {
                afterRun();
            } catch (Exception e) {
                log.error("session " + getName() + " pass failed", e);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void afterRun() {
    }

    public ConcurrentHashMap<Integer, PlayerConnection> getClients() {
        return clients;
    }

    public void add(PlayerConnection connection) {
        clients.put(connection.connectionId, connection);
        connection.session = this;
    }

    public void remove(PlayerConnection connection) {
        // The two-argument remove drops the entry only while it still maps to this same
        // connection, so a late close cannot evict another connection stored under the same id.
        clients.remove(connection.connectionId, connection);
    }

    public boolean contains(PlayerConnection connection) {
        return clients.containsKey(connection.connectionId);
    }

    public PlayerConnection get(int connectionId) {
        return clients.get(connectionId);
    }

    public void onClose(PlayerConnection connection) {
        remove(connection);
    }

    public void send(BytePacket packet, PlayerConnection connection) {
        connection.send(packet);
    }

    public void broadcastForAll(BytePacket packet) {
        for (PlayerConnection connection : clients.values()) {
            connection.send(packet);
        }
    }
}
