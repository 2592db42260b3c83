// Stand-in for the content API's topics, download infos and customer service; part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class TopicApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
