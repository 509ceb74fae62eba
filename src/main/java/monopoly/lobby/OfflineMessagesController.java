/*
 * Sends the player's stored offline messages as type-17 packets carrying sender uid and text. It
 * matches the uid column against connectionId and deletes each row right after its packet is sent.
 */
package monopoly.lobby;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.Map;

public class OfflineMessagesController {
    private DBManager dbManager;

    public void checkMessages(PlayerConnection connection) {
        for (Map<String, Object> row : dbManager.select("SELECT * FROM offline_message WHERE uid=?", connection.connectionId)) {
            connection.send(new BytePacket(17, row.get("fromUid"), row.get("text")));
            dbManager.insert("DELETE FROM offline_message WHERE id=?", row.get("id"));
        }
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
