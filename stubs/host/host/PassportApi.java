// Stand-in for the passport server (accounts, captchas, logins); part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class PassportApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
