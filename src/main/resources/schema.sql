CREATE DATABASE IF NOT EXISTS monopoly;
USE monopoly;

CREATE TABLE IF NOT EXISTS user (
    uid INT AUTO_INCREMENT PRIMARY KEY,
    login VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(255),
    name VARCHAR(255),
    photoUrl VARCHAR(1024),
    gender VARCHAR(16),
    money_real INT DEFAULT 0,
    money_game INT DEFAULT 0,
    money_earn INT DEFAULT 0,
    level INT DEFAULT 1,
    currentExp INT DEFAULT 0,
    energy INT DEFAULT 10,
    energyMax INT DEFAULT 10,
    gamesPlayed INT DEFAULT 0,
    winCount INT DEFAULT 0,
    loseCount INT DEFAULT 0,
    drawCount INT DEFAULT 0,
    rankWinRate INT DEFAULT 0,
    rankMoneyGame INT DEFAULT 0,
    rankWeeklyWinRate INT DEFAULT 0,
    vipBonusActive BOOLEAN DEFAULT 0,
    vipBonusEndTime BIGINT DEFAULT 0,
    mafiaBonusActive BOOLEAN DEFAULT 0,
    mafiaBonusEndTime BIGINT DEFAULT 0,
    bonusBonusActive BOOLEAN DEFAULT 0,
    bonusBonusEndTime BIGINT DEFAULT 0,
    lastEnergyRegenTime BIGINT DEFAULT 0,
    lastDailyBonusTime BIGINT DEFAULT 0
);

-- rows waiting for player uid, sent when the player joins the lobby and then deleted
CREATE TABLE IF NOT EXISTS offline_message (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uid INT NOT NULL,
    fromUid INT NOT NULL,
    text VARCHAR(1024) NOT NULL
);

CREATE TABLE IF NOT EXISTS present (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uid INT NOT NULL,
    fromUid INT NOT NULL,
    itemId INT NOT NULL
);
