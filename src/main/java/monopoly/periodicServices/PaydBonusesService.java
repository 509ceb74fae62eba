/*
 * Turns off each active bonus flag whose end time is not after now; the end times stay as they
 * are. The row is saved whenever any flag was active before the check, even if none changed, and
 * not when all were already off.
 */
package monopoly.periodicServices;

import core.db.DBManager;

import monopoly.data.UserData;

public class PaydBonusesService {
    private DBManager dbManager;

    public void checkBonusesExpired(UserData userData) {
        long now = System.currentTimeMillis();
        boolean wasActive = userData.vipBonusActive || userData.mafiaBonusActive || userData.bonusBonusActive;
        // &= keeps a false flag false; it can only turn a true flag off.
        userData.vipBonusActive &= userData.vipBonusEndTime > now;
        userData.mafiaBonusActive &= userData.mafiaBonusEndTime > now;
        userData.bonusBonusActive &= userData.bonusBonusEndTime > now;
        if (wasActive) {
            dbManager.insert("UPDATE user SET vipBonusActive=?, mafiaBonusActive=?, bonusBonusActive=? WHERE uid=?",
                    userData.vipBonusActive, userData.mafiaBonusActive, userData.bonusBonusActive, userData.uid);
        }
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
