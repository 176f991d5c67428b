// Stand-in for the SDK's remote log server (the host that JavascriptInjectRunnable reports failures to).
// It listens on 127.0.0.1 only, answers 200 and records each request's path and query. Point the
// SDK's log reports at it with the setting System.setProperty("ironsource.logServer", server.url()).
package com.ironsource.logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
