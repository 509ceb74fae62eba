/*
 * Shared in-memory state: users keyed by connection id, the standartExpTable, and the lobby chat
 * log. Concurrent collections let connection threads read from and add to them.
 */
package monopoly.data;

import core.ChatMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationData {
    public ConcurrentHashMap<Integer, UserData> usersMap = new ConcurrentHashMap<>();
    public ExpTable standartExpTable;
    public List<ChatMessage> lobbyMessagesLog = new CopyOnWriteArrayList<>();

    public void setStandartExpTable(ExpTable standartExpTable) {
        this.standartExpTable = standartExpTable;
    }
}
