// Stand-in for the OSS object store (uploads, callbacks, downloads); part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class OssApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
