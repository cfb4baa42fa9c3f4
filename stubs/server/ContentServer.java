// Stand-in for the app's content server (Constants.HuaXiaServerHost, PPTZipPrefix), which also
// serves its config (ResourceRepository.getConfig): serves the files of its data folder at the
// paths the app requests, from one base URL (app/config, keynote_text/<id_name>.json,
// keynote_source/3x/<id_name>.zip, the photo-story and licence-photo JSON that provinces.json
// names, and their images), and privacy.html, a page for WebViewActivity. From the project root:
//   java stubs/server/ContentServer.java [port, default 8765] [data dir, default stubs/server/data]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class ContentServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("Serving " + dataDir.getAbsolutePath() + " at " + start(port, dataDir));
    }

    /**
     * Serves dataDir on the loopback interface; port 0 takes a free port. Returns the base URL,
     * e.g. "http://localhost:8765/", to use as content host and config base URL alike.
     */
    public static String start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange, dataDir);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static void serve(HttpExchange exchange, File dataDir) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        // The raw path, because one that starts "//" would otherwise parse as a host. As many
        // servers do, a doubled '/' or an encoded one (%2F) is taken as given, and names no file.
        String raw = exchange.getRequestURI().getRawSchemeSpecificPart();
        int query = raw.indexOf('?');
        if (query >= 0) raw = raw.substring(0, query);
        if (raw.contains("//") || raw.toUpperCase().contains("%2F")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String path = URI.create(raw).getPath();

        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, file.length());
        OutputStream body = exchange.getResponseBody();
        Files.copy(file.toPath(), body);
        body.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        // JSON files, and app/config, which has no extension.
        return "application/json; charset=utf-8";
    }
}
