/*
 * Grants BONUS_MONEY_GAME once per calendar day in the server's default time zone. If
 * lastDailyBonusTime falls on today's date, nothing happens. Otherwise the method updates memory
 * and the user row, and a type-19 packet tells the client the amount.
 */
package monopoly.periodicServices;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import monopoly.data.UserData;

public class DailyBonus {
    private static final int BONUS_MONEY_GAME = 1000;
    private DBManager dbManager;

    public void checkDailyBonus(PlayerConnection connection, UserData userData) {
        long now = System.currentTimeMillis();
        ZoneId zone = ZoneId.systemDefault();
        // Example: a bonus at 23:50 and a check at 00:10 the next day fall on different dates, so
        // the bonus is granted again after twenty minutes.
        if (Instant.ofEpochMilli(userData.lastDailyBonusTime).atZone(zone).toLocalDate().equals(LocalDate.now(zone))) {
            return;
        }
        userData.money_game += BONUS_MONEY_GAME;
        userData.lastDailyBonusTime = now;
        dbManager.insert("UPDATE user SET money_game=money_game+?, lastDailyBonusTime=? WHERE uid=?",
                BONUS_MONEY_GAME, now, userData.uid);
        connection.send(new BytePacket(19, BONUS_MONEY_GAME));
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
