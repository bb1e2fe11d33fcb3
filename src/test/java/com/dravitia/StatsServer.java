/*
 * Runs a JDK HttpServer on loopback. Every request to any path is stored as path, a space, then
 * the body, and is answered 200 with no body; count and posted search those entries by path
 * prefix.
 */
package com.dravitia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A stats server on this machine: keeps each post as "path body". */
class StatsServer {
    /**
     * Copy-on-write because the server's handler thread adds entries while the test thread reads
     * them.
     */
    final List<String> posts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * Zero asks for a free port; start stores the real one, so url and a later restart reuse it.
     */
    private int port = 0;

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            posts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    String url() {
        return "http://127.0.0.1:" + port;
    }

    long count(String path) {
        return posts.stream().filter(p -> p.startsWith(path + " ")).count();
    }

    boolean posted(String path, String... parts) {
        return posts.stream().anyMatch(p -> p.startsWith(path + " ") && List.of(parts).stream().allMatch(p::contains));
    }
}
