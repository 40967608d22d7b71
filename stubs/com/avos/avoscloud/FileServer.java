// The file host of the LeanCloud stand-in: a JDK HTTP server on 127.0.0.1 (a free port, started at
// the first saved file) that serves each saved file at /<objectId>/<name>.
package com.avos.avoscloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FileServer {

    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static HttpServer server;

    private FileServer() {
    }

    static synchronized String publish(String objectId, String name, byte[] data) {
        if (server == null) {
            start();
        }
        // The bytes live only in this in-memory map and are gone when the process ends, whereas
        // files saved to LeanCloud stay in its file storage.
        files.put(objectId, data);
        try {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + objectId + "/"
                    + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] bytes(String objectId) {
        return files.get(objectId);
    }

    private static void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            byte[] data = path.length > 2 ? files.get(path[1]) : null;
            if (data == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String type = URLConnection.guessContentTypeFromName(path[path.length - 1]);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
            exchange.close();
        });
        // Threads inherit daemon status: started from a daemon thread, the server never keeps the
        // program alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
