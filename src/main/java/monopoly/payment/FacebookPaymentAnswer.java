/*
 * Holds a payment lookup result: a success flag, the order id, the buyer id and the product.
 */
package monopoly.payment;

public class FacebookPaymentAnswer {

    public boolean isSuccess = false;
    public long orderId = 0;
    public String userId;
    public String product;

}
