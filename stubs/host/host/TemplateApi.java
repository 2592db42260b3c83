// Stand-in for the content API's templates, tags, banners and works; part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class TemplateApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
