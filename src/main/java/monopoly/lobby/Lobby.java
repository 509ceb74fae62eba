/*
 * Runs the lobby session. A joining connection replaces any connection already here with the same
 * id, then gets its game state, energy and daily bonus checks, everyone's user data, the chat
 * backlog, match notices, shop presents and offline messages. Closing a connection tells the lobby
 * and the match controller; every afterRun checks energy for each client. Per-user state is read
 * from applicationData.usersMap by connection id, and one shared BytePacket is refilled before
 * each user-data send. All collaborators come from setters and must be set before add, onClose or
 * afterRun run.
 */
package monopoly.lobby;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;
import java.util.Map;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;
import monopoly.net.commands.SendGameInfoCommand;
import monopoly.net.commands.SendShopPresentsCommand;
import monopoly.periodicServices.DailyBonus;
import monopoly.periodicServices.EnergyService;
import monopoly.periodicServices.PaydBonusesService;

import org.apache.log4j.Logger;

public class Lobby extends Session {
    private static Logger log = Logger.getLogger(Lobby.class.getName());
    /**
     * One packet object serves every user-data send; each fill replaces its input list, so every
     * send must follow its own fill.
     */
    private BytePacket userDataPacket;
    private SessionManager sessionManager;
    private GameMatchController gameMatchController;
    private ApplicationData applicationData;
    private EnergyService energyService;
    private PaydBonusesService paydBonusesService;
    private DailyBonus dailyBonus;
    private OfflineMessagesController offlineMessagesController;
    private GameFactory gameFactory;

    public Lobby() {
        super("monopoly/lobby", 1);
    }

    @Override
    public void onClose(PlayerConnection connection) {
        super.onClose(connection);
        SendChatMessageCommand chatMessageCommand =
                (SendChatMessageCommand) CommandsManager.getInstance()
                        .getCommand(SendChatMessageCommand.class);
        // The leaving user's name is looked up in usersMap by connection id, so the entry must
        // still exist when onClose runs.
        ChatMessage chatMessage = new ChatMessage(-1, 1, applicationData.usersMap.get(connection.connectionId).name + " leave lobby");
        chatMessageCommand.broadcast(chatMessage, this, connection);

        // The match controller is told of the departure only after the chat notice has been
        // broadcast.
        gameMatchController.onPlayerPart(connection);
    }

    private void initialize() {
        sessionManager.addSession(this);

    }

    /**
     * Builds a new input list of 22 values in fixed order; position is the only thing that labels
     * each value in the list.
     */
    private void fillUserDataPacket(UserData userData) {
        userDataPacket.input = new ArrayList<Object>();
        userDataPacket.input.add(userData.uid);
        userDataPacket.input.add(userData.name);
        userDataPacket.input.add(userData.money_real);
        userDataPacket.input.add(userData.getMoney_game());
        userDataPacket.input.add(userData.level);
        userDataPacket.input.add(userData.currentExp);
        userDataPacket.input.add(userData.expToLevel);
        userDataPacket.input.add(userData.energy);
        userDataPacket.input.add(userData.energyMax);
        userDataPacket.input.add(userData.gamesPlayed);

        userDataPacket.input.add(userData.winCount);
        userDataPacket.input.add(userData.loseCount);
        userDataPacket.input.add(userData.drawCount);

        userDataPacket.input.add(userData.money_earn);

        userDataPacket.input.add(userData.rankWinRate);
        userDataPacket.input.add(userData.rankMoneyGame);
        userDataPacket.input.add(userData.rankWeeklyWinRate);

        // The three bonus flags go out as ints, 1 for active and 0 otherwise.
        userDataPacket.input.add(userData.vipBonusActive ? 1 : 0);
        userDataPacket.input.add(userData.mafiaBonusActive ? 1 : 0);
        userDataPacket.input.add(userData.bonusBonusActive ? 1 : 0);

        // Sends when the next energy point is due: the last regeneration time plus the rate, e.g.
        // 1000 + 300 gives 1300, in the same units.
        userDataPacket.input.add(userData.lastEnergyRegenTime + EnergyService.energyRegenerationRate);
        userDataPacket.input.add(userData.photo_url);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // Runs after the base session step, checking energy regeneration for every connected
        // client.
        for (Map.Entry<Integer, PlayerConnection> entry : clients.entrySet()) {
            PlayerConnection currentConnection = entry.getValue();
            UserData currentUserData = applicationData.usersMap.get(currentConnection.connectionId);
            energyService.checkEnergyRegeneration(currentUserData, currentConnection);
        }
    }

    @Override
    public void add(PlayerConnection connection) {

        // A reconnect under the same id closes the old connection first, so the lobby keeps one
        // connection per id.
        if (contains(connection)) {
            get(connection.connectionId).internalClose();
        }
        super.add(connection);
        UserData userData = applicationData.usersMap.get(connection.connectionId);
        // expToLevel is refreshed from the standard exp table for the user's current level before
        // any user data is sent.
        userData.expToLevel = applicationData.standartExpTable.getLevel(userData.level);
        Game playedGame = gameFactory.getGameByPlayer(connection);
        // A player still in a game gets that game's info on entering the lobby.
        if (playedGame != null) {
            SendGameInfoCommand sendGameInfoCommand = (SendGameInfoCommand) CommandsManager.getInstance()
                    .getCommand(SendGameInfoCommand.class);
            sendGameInfoCommand.execute(playedGame.gameId, connection);
        }

        // The energy and daily bonus checks run before sendUserDatas, so any change they make to
        // userData goes out in the packet.
        energyService.checkEnergyRegeneration(userData, connection);

        dailyBonus.checkDailyBonus(connection, userData);
        sendUserDatas(connection, userData);
        sendChatBackLog(connection, userData);
        // Bonus expiry is checked after the user data has already been sent.
        paydBonusesService.checkBonusesExpired(userData);
        gameMatchController.notifyAboutMatches(connection);

        SendShopPresentsCommand sendShopPresentsCommand = (SendShopPresentsCommand) CommandsManager.getInstance()
                .getCommand(SendShopPresentsCommand.class);
        sendShopPresentsCommand.execute(connection);

        offlineMessagesController.checkMessages(connection);

    }

    /**
     * First broadcasts the joiner's data to the whole lobby, then sends each other client's data
     * to the joiner alone; with A and B present and C joining, C's data goes out once to all, then
     * A's and B's each go to C.
     */
    private void sendUserDatas(PlayerConnection connection, UserData userData) {
        fillUserDataPacket(userData);
        broadcastForAll(userDataPacket);
        for (Map.Entry<Integer, PlayerConnection> entry : clients.entrySet()) {
            PlayerConnection currentConnection = entry.getValue();
            // The joiner is skipped by reference, since its own data was already in the broadcast.
            if (currentConnection == connection) {
                continue;
            }
            UserData currentUserData = applicationData.usersMap.get(currentConnection.connectionId);
            fillUserDataPacket(currentUserData);
            send(userDataPacket, connection);
        }
    }

    private void sendChatBackLog(PlayerConnection connection, UserData userData) {
        SendChatMessageCommand chatMessageCommand =
                (SendChatMessageCommand) CommandsManager.getInstance()
                        .getCommand(SendChatMessageCommand.class);
        // The count includes the joiner, because add has already put it into clients.
        ChatMessage chatMessage = new ChatMessage(-1, 1, "Welcome - users in lobby: " + clients.size());
        chatMessageCommand.send(chatMessage, connection);

        // Tracks senders whose data has been sent, so each one's user data goes out once, before
        // their first logged message.
        ArrayList<Integer> usersThatRecentlySended = new ArrayList<Integer>();
        for (ChatMessage message : applicationData.lobbyMessagesLog) {
            // E.g. with a log from users 5, 7, 5 and joiner 9: data for 5, message, data for 7,
            // message, message; messages the joiner wrote get no data packet.
            if (!usersThatRecentlySended.contains(message.userId) && message.userId != connection.connectionId) {
                UserData currentUserData = applicationData.usersMap.get(message.userId);
                fillUserDataPacket(currentUserData);
                send(userDataPacket, connection);
                usersThatRecentlySended.add(message.userId);
            }
            chatMessageCommand.send(message, connection);
        }

        // The join notice goes out only after the joiner has received the welcome and the whole
        // backlog.
        chatMessage = new ChatMessage(-1, 1, userData.name + " join to lobby");
        chatMessageCommand.broadcast(chatMessage, this, connection);
    }


    /**
     * The setters only store references; nothing is checked for null until a method uses it.
     */
    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setUserDataPacket(BytePacket userDataPacket) {
        this.userDataPacket = userDataPacket;
    }

    public void setGameMatchController(GameMatchController gameMatchController) {
        this.gameMatchController = gameMatchController;
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setEnergyService(EnergyService energyService) {
        this.energyService = energyService;
    }

    public void setPaydBonusesService(PaydBonusesService paydBonusesService) {
        this.paydBonusesService = paydBonusesService;
    }

    public void setDailyBonus(DailyBonus dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    public void setOfflineMessagesController(OfflineMessagesController offlineMessagesController) {
        this.offlineMessagesController = offlineMessagesController;
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
