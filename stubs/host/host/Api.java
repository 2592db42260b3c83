// Part of the stub server (not part of the app): one API of one of the app's servers.
package host;

import com.sun.net.httpserver.HttpExchange;

public interface Api {
    /** Answers a request (path without the server's prefix); false when this API has no such path. */
    boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception;
}
