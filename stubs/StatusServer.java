// Stand-in for the config server and the video server, which can't be had here: one small server
// on the JDK's com.sun.net.httpserver. Start it as
//   java stubs/StatusServer.java PORT FOLDER PASSWORD
// GET of a path serves that file under FOLDER (404 when absent). POST to /getvideostatusfortest.php
// with the form fields package, token and password answers 403 unless the password matches and the
// token is not empty; else one post for each file in FOLDER/<package>/, sorted by name.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StatusServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Path.of(args[1]).toAbsolutePath().normalize();
        String password = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                if (exchange.getRequestMethod().equals("POST") && path.equals("/getvideostatusfortest.php")) {
                    Map<String, String> form = new HashMap<>();
                    for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                        String[] kv = pair.split("=", 2);
                        form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                    }
                    if (!password.equals(form.get("password")) || form.getOrDefault("token", "").isEmpty()) {
                        send(exchange, 403, new byte[0]);
                        return;
                    }
                    String pkg = form.getOrDefault("package", "");
                    File[] files = folder.resolve(pkg).toFile().listFiles(File::isFile);
                    StringBuilder posts = new StringBuilder();
                    if (files != null) {
                        Arrays.sort(files);
                        for (File file : files) {
                            posts.append(posts.length() == 0 ? "" : ",").append("{\"file_name\":\"http://127.0.0.1:").append(port).append('/')
                                    .append(pkg).append('/').append(file.getName()).append("\",\"filesize\":\"").append(file.length()).append("\"}");
                        }
                    }
                    send(exchange, 200, ("{\"data\":{\"posts\":[" + posts + "]}}").getBytes(StandardCharsets.UTF_8));
                } else {
                    Path file = folder.resolve(path.substring(1)).normalize();
                    if (file.startsWith(folder) && Files.isRegularFile(file)) {
                        send(exchange, 200, Files.readAllBytes(file));
                    } else {
                        send(exchange, 404, new byte[0]);
                    }
                }
            }
        });
        server.start();
        System.out.println("StatusServer on http://127.0.0.1:" + port + "/ serving " + folder);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
