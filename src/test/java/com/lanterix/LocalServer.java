/*
 * Runs a JDK HttpServer on a free loopback port, with one handler for every path. Tests fill
 * answers before the app asks and inspect requests afterwards, while url builds addresses with the
 * port actually bound. Both collections are concurrent because the handler runs on server threads
 * while tests read them.
 */
package com.lanterix;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Test helper: a config service and image host on this machine. It answers each path with the bytes
 * put in answers (404 for others) and records each request as "METHOD /path body".
 */
public final class LocalServer implements AutoCloseable {
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] answer = answers.get(path);
            // A length of -1 sends a 404 with no body; a 200 announces the exact byte count.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            if (answer != null) {
                exchange.getResponseBody().write(answer);
            }
            // Closing the exchange finishes the response and frees the connection.
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A small PNG image of one colour. */
    public static byte[] png(int rgb) throws IOException {
        // Eight by eight pixels, each set to the given RGB value.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges still in flight.
        server.stop(0);
    }
}
