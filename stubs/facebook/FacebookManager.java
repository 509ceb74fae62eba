package facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import monopoly.payment.FacebookPaymentAnswer;

/**
 * Stand-in for the Facebook sign-in and billing service, which can't be had here. No friends
 * installed the app, and every payment is unpaid unless a test's own call set an answer for it.
 */
public class FacebookManager {
    private ConcurrentHashMap<Long, FacebookPaymentAnswer> answers = new ConcurrentHashMap<>();

    public List<String> getFriendsThatInstallApp(String login) {
        return new ArrayList<>();
    }

    public FacebookPaymentAnswer getPaymentDetails(long paymentId) {
        return answers.getOrDefault(paymentId, new FacebookPaymentAnswer());
    }

    /** For tests only. */
    public void setPaymentAnswer(long paymentId, FacebookPaymentAnswer answer) {
        answers.put(paymentId, answer);
    }
}
