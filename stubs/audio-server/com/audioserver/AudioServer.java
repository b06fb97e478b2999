/*
 * Stand-in for the dua audio server, which cannot be had here: a small HTTP file server that
 * serves the mp3 files of one folder (stubs/audio-server/files) by name under any path, and
 * answers 404 for any other name. The app reaches it through the JVM's proxy settings
 * (http.proxyHost and http.proxyPort), so its download URL stays as it is.
 * Run it with: java stubs/audio-server/com/audioserver/AudioServer.java [port]
 */
package com.audioserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AudioServer {
    private final HttpServer server;

    // Serves folder on port of the loopback address; port 0 takes a free one
    public AudioServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!file.getName().endsWith(".mp3") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AudioServer audioServer = new AudioServer(new File("stubs/audio-server/files"), port);
        System.out.println("Serving stubs/audio-server/files on 127.0.0.1:" + audioServer.port());
    }
}
