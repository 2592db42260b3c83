// Stand-in for the content API's musics and resources; part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class MusicApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
