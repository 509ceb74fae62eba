/*
 * Base for login handlers: handle only records the sending connection in from, and subclasses
 * implement doLogin. checkLogin loads the user row into userData. The two send methods answer with
 * packet 10 carrying userData.uid, or with an empty packet 11. from and userData are fields of one
 * shared handler, so a login is only consistent while PlayerConnection holds the handler's lock.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.List;
import java.util.Map;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

public abstract class LoginEventHandler extends BaseEventHandler {
    protected PlayerConnection from;
    protected UserData userData;
    protected ApplicationData applicationData;
    protected SessionManager sessionManager;
    protected DBManager dbManager;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        this.from = from;
    }

    protected abstract void doLogin(String login);

    /** Fills userData from the login's row, each column into the field of its name. */
    protected Boolean checkLogin(String login) {
        List<Map<String, Object>> rows = dbManager.select("SELECT *, photoUrl AS photo_url FROM user WHERE login=?", login);
        // Returns false and leaves userData untouched when no row has this login.
        if (rows.isEmpty()) {
            return false;
        }
        // Only the first row is used. The photoUrl alias lands in photo_url, and columns with no
        // public field, including photoUrl itself, are skipped. userData must be non-null before
        // the call.
        for (Map.Entry<String, Object> column : rows.get(0).entrySet()) {
            try {
                UserData.class.getField(column.getKey()).set(userData, column.getValue());
            } catch (ReflectiveOperationException e) {
                // a column with no field, such as password
            }
        }
        return true;
    }

    protected void sendLogginInSucces() {
        from.send(new BytePacket(10, userData.uid));
    }

    protected void sendLoginInFail() {
        from.send(new BytePacket(11));
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
