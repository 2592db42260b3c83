// Stand-in for the payment gateway (orders, transactions, store products); part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class PaymentApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
