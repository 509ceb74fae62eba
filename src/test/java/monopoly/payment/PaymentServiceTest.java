/*
 * Posts payment notifications to the "payment" path and checks that gold is credited only for an
 * answer marked paid.
 */
package monopoly.payment;

import static org.junit.Assert.assertEquals;

import facebook.FacebookManager;

import monopoly.TestServer;

import org.junit.Test;

public class PaymentServiceTest extends TestServer {

    @Test
    public void onlyAPaidAnswerCreditsGold() throws Exception {
        try (Client client = Client.login("1002", "bob-token")) {
            int gold = (Integer) user("1002").get("money_real");
            // No answer was set for payment 500, so the stub reports it unpaid and the gold must
            // stay the same.
            http(6789, "payment", "{\"entry\":[{\"id\":500}]}");
            assertEquals(gold, user("1002").get("money_real"));

            FacebookPaymentAnswer answer = new FacebookPaymentAnswer();
            answer.isSuccess = true;
            answer.userId = "1002";
            // The 30gold product credits 30 gold. Event 20 tells the client the amount, and the
            // stored balance rises by the same 30.
            answer.product = "https://bizimdepo.mobi/game01/products/30gold.html";
            context.getBean(FacebookManager.class).setPaymentAnswer(501, answer);
            http(6789, "payment", "{\"entry\":[{\"id\":501}]}");
            assertEquals(30, client.next(20).output.get(0));
            assertEquals(gold + 30, user("1002").get("money_real"));
        }
    }
}
