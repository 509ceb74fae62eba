/*
 * Sends the player's pending presents as type-16 packets of sender uid and item id. It matches the
 * uid column against connectionId and deletes each row right after its packet is sent.
 */
package monopoly.net.commands;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.Map;

public class SendShopPresentsCommand {
    private DBManager dbManager;

    public void execute(PlayerConnection connection) {
        for (Map<String, Object> row : dbManager.select("SELECT * FROM present WHERE uid=?", connection.connectionId)) {
            connection.send(new BytePacket(16, row.get("fromUid"), row.get("itemId")));
            dbManager.insert("DELETE FROM present WHERE id=?", row.get("id"));
        }
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
