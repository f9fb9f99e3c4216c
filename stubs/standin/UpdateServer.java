/*
 * Stand-in for the update server that UriUtils names (its "UploadServlet"): a small HTTP server on this machine.
 * POST /UploadServlet/GetAppInfo with the form field appName answers the version information of the file that it
 * serves for that app from its folder; GET /UploadServlet/downloadfile?filename=NAME serves that file with its length.
 * A served file is named <appName>_<verCode>_<verName>.<ext>; a file <appName>_<verCode>_<verName>.txt beside it,
 * if there, holds its update content. The app is pointed at it with -Dqpcr.update.server=http://127.0.0.1:PORT.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateServer {
    private final HttpServer server;
    private final File folder;

    public UpdateServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/UploadServlet/GetAppInfo", this::appInfo);
        server.createContext("/UploadServlet/downloadfile", this::download);
        server.start();
    }

    /** The address to give the app as qpcr.update.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void appInfo(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String appName = form(body).getOrDefault("appName", "");
        Map<String, String> info = new LinkedHashMap<>();
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String[] parts = f.getName().split("_", 3);
            if (parts.length < 3 || !parts[0].equals(appName) || f.getName().endsWith(".txt")) continue;
            String base = f.getName().substring(0, f.getName().lastIndexOf('.'));
            File notes = new File(folder, base + ".txt");
            info.put("verCode", parts[1]);
            info.put("verName", base.substring(parts[0].length() + parts[1].length() + 2));
            info.put("updateContent", notes.exists() ? new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8) : "");
            info.put("verSize", String.format(Locale.US, "%.2fM", f.length() / 1048576.0));
            info.put("downloadUrl", url() + "/UploadServlet/downloadfile?filename=" + f.getName());
        }
        send(ex, new Gson().toJson(info).getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        String name = form(ex.getRequestURI().getRawQuery()).getOrDefault("filename", "");
        File f = new File(folder, new File(name).getName());
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, byte[] data) throws IOException {
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** java standin.UpdateServer FOLDER PORT */
    public static void main(String[] args) throws IOException {
        UpdateServer s = new UpdateServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("update server stand-in at " + s.url() + " serving " + s.folder);
    }
}
