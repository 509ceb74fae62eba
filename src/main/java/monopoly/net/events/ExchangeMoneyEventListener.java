/*
 * Converts a player's real-currency gold into game money at 1000 game units per gold when that
 * player sends a request packet. The handler finds the user in the shared users map by connection
 * id. It writes both balance changes in one UPDATE and then mirrors them on the cached UserData.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

import org.apache.log4j.Logger;

public class ExchangeMoneyEventListener extends BaseEventHandler{

    private static Logger log = Logger.getLogger(ExchangeMoneyEventListener.class.getName());

    private ApplicationData applicationData;
    private DBManager dbManager = new DBManager();

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        int goldValue = (Integer)packet.output.get(0);
        UserData user = applicationData.usersMap.get(from.connectionId);
        if (user==null){
            return;
        }
        // Negative amounts and amounts above the cached real balance are ignored. Zero passes and
        // issues an UPDATE that changes nothing.
        if (goldValue<0){
            return;
        }
        if (user.money_real<goldValue){
            return;
        }
        // For example, 5 gold becomes 5000 game money.
        int moneyGameValue = goldValue*1000;
        String sql = "UPDATE user SET money_game=money_game+"+moneyGameValue+", money_real=money_real-"+goldValue +" WHERE uid="+from.connectionId;
        dbManager.insert(sql);
        user.money_real -= goldValue;
        user.money_game += moneyGameValue;
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }
}
