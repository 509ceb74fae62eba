/*
 * Checks what happens to energy, the daily bonus and the VIP and mafia bonus flags when a user
 * joins or stays connected.
 */
package monopoly.periodicServices;

import static org.junit.Assert.assertEquals;

import java.util.List;

import monopoly.TestServer;

import org.junit.Test;

public class ServiceRulesTest extends TestServer {

    @Test
    public void joinRegeneratesEnergyGivesTheDailyBonusOnceAndEndsPaidBonuses() throws Exception {
        long now = System.currentTimeMillis();
        long rate = EnergyService.energyRegenerationRate;
        // The last regeneration is set 2.5 intervals ago, so two whole ticks are due on join.
        // Energy goes from 3 to 5, the stored time moves forward by 2 intervals, and event 18
        // reports the next tick at regenerated + 3 intervals.
        long regenerated = now - 2 * rate - rate / 2;
        user("1003");
        // A daily bonus time of 0 makes the bonus due. The VIP end time has already passed, so VIP
        // ends, while the mafia end lies one interval ahead, so mafia stays active.
        db.insert("UPDATE user SET energy=3, energyMax=10, lastEnergyRegenTime=?, money_game=0, lastDailyBonusTime=?, vipBonusActive=1,"
                + " vipBonusEndTime=?, mafiaBonusActive=1, mafiaBonusEndTime=? WHERE login='1003'", regenerated, 0, now - 1, now + rate);
        try (Client carol = new Client()) {
            carol.send(1, "1003", "carol-token");
            assertEquals(List.of(5, regenerated + 3 * rate), carol.next(18).output);
            assertEquals(List.of(1000), carol.next(19).output);
            carol.sync();
        }
        assertEquals(List.of(5, regenerated + 2 * rate, 1000, false, true), List.copyOf(db.select("SELECT energy,"
                + " lastEnergyRegenTime, money_game, vipBonusActive, mafiaBonusActive FROM user WHERE login='1003'").get(0).values()));

        // the same day gives no second bonus, and at the max no energy accrues
        db.insert("UPDATE user SET energy=10, lastEnergyRegenTime=? WHERE login='1003'", regenerated);
        // A login with no client kept open still has to finish before the values are read back.
        Client.login("1003", "carol-token").sync();
        assertEquals(1000, user("1003").get("money_game"));
        assertEquals(regenerated, user("1003").get("lastEnergyRegenTime"));
    }

    @Test
    public void energyRegeneratesWhileConnected() throws Exception {
        // The last regeneration is set 1 second short of a full interval, so one tick lands
        // shortly after login and energy goes from 8 to 9 as event 18 while connected.
        db.insert("UPDATE user SET energy=8, energyMax=10, lastEnergyRegenTime=? WHERE uid=?",
                System.currentTimeMillis() - EnergyService.energyRegenerationRate + 1000, user("1003").get("uid"));
        try (Client carol = Client.login("1003", "carol-token")) {
            assertEquals(9, carol.next(18).output.get(0));
        }
    }
}
