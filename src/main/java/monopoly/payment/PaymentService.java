/*
 * Credits purchased gold after a Facebook payment notification. doPayment parses the notification
 * JSON, takes the id of its first entry and asks FacebookManager for the payment details. On
 * success it maps the product to a gold amount, adds that amount to money_real for the buyer's
 * login, and sends it in the accept packet if the player is connected. All four collaborators come
 * from setters and must be set before doPayment runs.
 */
package monopoly.payment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.http.HttpRequestData;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import facebook.FacebookManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class PaymentService {

    private static Logger log = Logger.getLogger(PaymentService.class.getName());

    private DBManager dbManager;
    private FacebookManager facebookManager;
    private SessionManager sessionManager;

    private BytePacket paymentAcceptPacket;

    /**
     * Maps each of five product identifiers to its gold amount: 10, 30, 100, 300 or 1000.
     */
    private HashMap<String, Integer> paymentsMap = new HashMap<>();

    public PaymentService(){
        paymentsMap.put("https://bizimdepo.mobi/game01/products/10gold.html", 10);
        paymentsMap.put("https://bizimdepo.mobi/game01/products/30gold.html", 30);
        paymentsMap.put("https://bizimdepo.mobi/game01/products/100gold.html", 100);
        paymentsMap.put("https://bizimdepo.mobi/game01/products/300gold.html", 300);
        paymentsMap.put("https://bizimdepo.mobi/game01/products/1000gold.html", 1000);
    }

    public void doPayment(HttpRequestData httpRequestData){
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            log.debug("payment request raw: "+httpRequestData.rawContent);
            JsonNode jsonNode = objectMapper.readTree(httpRequestData.rawContent);
            // Only the first entry is read. A body without entry yields a null node and a
            // NullPointerException, which the IOException catch does not handle.
            JsonNode entry = jsonNode.get("entry").get(0);
            long paymentId = entry.get("id").asLong();
            FacebookPaymentAnswer facebookPaymentAnswer = facebookManager.getPaymentDetails(paymentId);
            if (facebookPaymentAnswer.isSuccess){
                // For example, the 30-gold product gives moneyValue 30. An unknown product makes
                // get return null, which throws NullPointerException when unboxed to int.
                int moneyValue = paymentsMap.get(facebookPaymentAnswer.product);
                PlayerConnection playerConnection = sessionManager.getPlayerByLogin(facebookPaymentAnswer.userId);
                String sql = "UPDATE user SET money_real=money_real+"+moneyValue+" WHERE login="+facebookPaymentAnswer.userId;
                log.debug("Player buy "+moneyValue+" "+playerConnection);
                log.debug("sql "+sql);
                dbManager.insert(sql);
                // An offline player still gets the database credit, just no packet.
                if (playerConnection!=null){
                    // One packet object is shared, so its input list is replaced on each payment
                    // and holds only the amount, for example [30].
                    paymentAcceptPacket.input = new ArrayList<>();
                    paymentAcceptPacket.input.add(moneyValue);
                    playerConnection.send(paymentAcceptPacket);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setFacebookManager(FacebookManager facebookManager) {
        this.facebookManager = facebookManager;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setPaymentAcceptPacket(BytePacket paymentAcceptPacket) {
        this.paymentAcceptPacket = paymentAcceptPacket;
    }

}
