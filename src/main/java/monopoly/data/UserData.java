/*
 * Plain mutable record of one player. LoginEventHandler.checkLogin fills its public fields by
 * reflection, matching each result column label to a field name. A field whose name matches no
 * column therefore keeps its default value.
 */
package monopoly.data;

import java.util.List;

/** A player's row of the `user` table (photoUrl as photo_url) and what login adds to it. */
public class UserData {
    public int uid;
    public String login;
    public String name;
    public String gender;
    public String photo_url;
    public List<String> friendsThatInstallApp;
    public int money_real;
    public int money_game;
    public int money_earn;
    public int level;
    public int currentExp;
    public int expToLevel;
    public int energy;
    public int energyMax;
    public int gamesPlayed;
    public int winCount;
    public int loseCount;
    public int drawCount;
    public int rankWinRate;
    public int rankMoneyGame;
    public int rankWeeklyWinRate;
    public boolean vipBonusActive;
    public boolean mafiaBonusActive;
    public boolean bonusBonusActive;
    /**
     * These end and regen times are epoch milliseconds, compared against System.currentTimeMillis
     * by the periodic services.
     */
    public long vipBonusEndTime;
    public long mafiaBonusEndTime;
    public long bonusBonusEndTime;
    public long lastEnergyRegenTime;
    public long lastDailyBonusTime;

    public int getMoney_game() {
        return money_game;
    }
}
