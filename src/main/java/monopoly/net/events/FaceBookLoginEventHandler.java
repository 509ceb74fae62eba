/*
 * Logs a player in through Facebook: the client sends a Facebook user id and an access token, the
 * token is checked against the Graph API, and the player is then found or registered in the
 * database and moved into the game session. handle seeds a fresh UserData and stores login and
 * token in fields. doLogin, checkFacebookLoginStatus, checkUserData, register and finalizeLogin
 * read those fields in turn, together with the fetched profile and photo URL. A failure in the
 * Facebook or database steps ends in sendLoginInFail.
 */
package monopoly.net.events;

import com.fasterxml.jackson.databind.JsonNode;

import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import facebook.FacebookManager;

import java.net.URI;

import monopoly.data.UserData;

import org.apache.log4j.Logger;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.social.facebook.api.ImageType;
import org.springframework.social.facebook.api.impl.FacebookTemplate;
import org.springframework.social.support.URIBuilder;

public class FaceBookLoginEventHandler extends LoginEventHandler{

    private static Logger log = Logger.getLogger(FaceBookLoginEventHandler.class.getName());
    /**
     * Static, so the one FacebookManager set through setFacebookManager is shared by every
     * instance.
     */
    private static FacebookManager facebookManager;


    private DBQueryData dbQueryData = new DBQueryData();

    private String login;
    private String token;

    private FacebookTemplate facebookTemplate;
    private FacebookProfile facebookProfile;

    private String photoUrl;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        super.handle(packet, from);
        userData = new UserData();
        // uid starts at 0. finalizeLogin uses userData.uid as the users-map key and as the
        // connection id, so it must hold the stored id by the time that method runs.
        userData.uid = 0;
        login = (String)packet.output.get(0);
        token = (String)packet.output.get(1);
        log.debug("handle facebook login from: "+from.getConnectionInfo()+", " +login);
        doLogin(login);  //verifies the Facebook token, then checks the database
    }

    protected void checkFacebookLoginStatus(){
        facebookTemplate = new FacebookTemplate(token);
        if (facebookTemplate.isAuthorized()){
            try{
                facebookProfile = facebookTemplate.userOperations().getUserProfile();
                photoUrl = fetchPictureUrl(login, ImageType.NORMAL, facebookTemplate);
                if (photoUrl.indexOf("http://")!=-1){
                    photoUrl = photoUrl.substring(7);
                }else if (photoUrl.indexOf("https://")!=-1){
                    photoUrl = photoUrl.substring(8);
                }
                checkUserData();   // checking user data in base. if it is there data will be updated, if not register
            }catch(Exception e){
                log.debug("facebook authorize fail "+e);
                sendLoginInFail();
            }
        }else{
            sendLoginInFail();
        }
    }

    private void checkUserData(){
        Boolean isInBase = checkLogin(login);
        if (isInBase){
            // finalizeLogin runs before the UPDATE because it fills userData.name and photo_url,
            // which the UPDATE writes back. The token goes into the password column.
            finalizeLogin();
            dbQueryData.clear()
                    .addArgument("UPDATE")
                    .addArgument("user")
                    .addArgument("SET")
                    .addData("password", token)
                    .addData("photoUrl", userData.photo_url)
                    .addData("name", userData.name)
                    .addData("gender", facebookProfile.getGender())
                    .addArgument("WHERE")
                    .addData("uid", userData.uid)
            ;
            dbManager.insert(dbQueryData.getData());
        } else {
            register();
        }
    }

    public String fetchPictureUrl(String userId, ImageType imageType, FacebookTemplate facebookTemplate) {
        URI uri = URIBuilder
                .fromUri("https://graph.facebook.com/v2.0/" + userId + "/picture" + "?type=" + imageType.toString().toLowerCase()+ "&redirect=false")
                .build();
        // redirect=false makes the picture endpoint answer with JSON whose data.url holds the
        // image address, instead of redirecting. The type is lower-cased, so NORMAL becomes
        // normal.
        JsonNode response = facebookTemplate.getRestTemplate().getForObject(uri, JsonNode.class);
        return response.get("data").get("url").textValue();
    }

    private void finalizeLogin(){
        userData.name = facebookProfile.getName();
        userData.gender = facebookProfile.getGender();
        userData.login = userData.name;
        from.connectionId = userData.uid;
        from.login = login;
        userData.photo_url = photoUrl;
        userData.friendsThatInstallApp = facebookManager.getFriendsThatInstallApp(login);
        applicationData.usersMap.put(userData.uid, userData);
        sendLogginInSucces();
        sessionManager.getSession(1).add(from); //adding connection to game session
    }

    private void register(){
        String query = "INSERT INTO `user` (`login`, `password`, `name`, `photoUrl`, `gender`) VALUES ('"+escapeSql(login)+"', '"+escapeSql(token)+"', '"+escapeSql(facebookProfile.getName())+"', '"+ escapeSql(photoUrl)+"', '"+escapeSql(facebookProfile.getGender())+"');";
        dbManager.insert(query);
        // The result is ignored; the new row is looked up again before finalizeLogin reads
        // userData.uid.
        checkLogin(login);
        finalizeLogin();
    }

    // escapes a value for use inside a quoted SQL string literal
    private static String escapeSql(String value){
        if (value == null){
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so O'Neil becomes O\'Neil. In the
        // reverse order, the backslash just added before each quote would be doubled.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void doLogin(String login){
        // The connection leaves session 0 before verification; finalizeLogin adds it to session 1
        // only on success.
        sessionManager.getSession(0).remove(from);
        checkFacebookLoginStatus();
    }

    public static void setFacebookManager(FacebookManager facebookManager) {
        FaceBookLoginEventHandler.facebookManager = facebookManager;
    }
}
