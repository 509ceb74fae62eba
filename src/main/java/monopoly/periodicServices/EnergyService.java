/*
 * Adds one energy for each full energyRegenerationRate period, five minutes, since
 * lastEnergyRegenTime, up to energyMax. It saves the result and sends a type-18 packet with the
 * new energy and the time the next point is due. Nothing changes while energy is already at the
 * maximum.
 */
package monopoly.periodicServices;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import monopoly.data.UserData;

public class EnergyService {
    public static long energyRegenerationRate = 5 * 60 * 1000;
    private DBManager dbManager;

    public void checkEnergyRegeneration(UserData userData, PlayerConnection connection) {
        long periods = (System.currentTimeMillis() - userData.lastEnergyRegenTime) / energyRegenerationRate;
        if (userData.energy >= userData.energyMax || periods <= 0) {
            return;
        }
        userData.energy = (int) Math.min(userData.energyMax, userData.energy + periods);
        // The timer moves only by whole periods and keeps the remainder. Example: 12 minutes since
        // the last regen gives 2 points and moves the time 10 minutes, leaving 2 minutes toward
        // the next point.
        userData.lastEnergyRegenTime += periods * energyRegenerationRate;
        dbManager.insert("UPDATE user SET energy=?, lastEnergyRegenTime=? WHERE uid=?",
                userData.energy, userData.lastEnergyRegenTime, userData.uid);
        connection.send(new BytePacket(18, userData.energy, userData.lastEnergyRegenTime + energyRegenerationRate));
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
