// Stand-in for the log service (posted log groups); part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class LogApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
