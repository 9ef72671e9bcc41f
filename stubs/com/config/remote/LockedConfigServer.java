// Stand-in for the remote unlock config server (GET /boot?bundleId=..&version=.. on the host named by the
// features_unlock_host setting), which RemoteConfigLoader asks at launch. A loopback HTTP server that ALWAYS
// answers locked ({"data1":false}); nothing it says can unlock the app.
package com.config.remote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LockedConfigServer {
    private final HttpServer server;
    private volatile String lastQuery;

    /** Binds 127.0.0.1 on the given port (0: any free port) and starts serving. */
    public LockedConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/boot", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getRawQuery();
                byte[] body = "{\"data1\":false}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    /** The value for features_unlock_host: "127.0.0.1:port". */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The query string of the last /boot request, or null. */
    public String getLastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }
}
