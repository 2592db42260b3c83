// Stand-in for the upload tokens: ossupload's token server (/base/upload) and the content API's /upload-auth; part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

public class UploadApi implements Api {
    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        return false;
    }
}
