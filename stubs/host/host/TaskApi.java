// Stand-in for the content API's tasks (/lm-task, /lm-render, /tasks); part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class TaskApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
