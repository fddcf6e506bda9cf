package com.selvedex.velocifero2.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP backend (www.app-backend.example/app2/), which can't be had: a small
 * working server that keeps its data in memory and answers every request the app makes.
 *
 * <p>POSTs under /app2/Model/ that carry a form field {@code method} are dispatched by that field
 * (UserApi, ProfileApi, DynamicApi, VehicleApi, RouteApi register their methods); verify.php, smtp.php and upload.php by
 * path. GET /app2/&lt;path&gt; serves the files saved by uploads. Data lives in tables of rows
 * (plain maps), so tests in any Robolectric sandbox can read them through {@link #rows(String)}.
 *
 * <p>Started once per JVM by tests ({@link #start()}), or by itself for a manual run:
 * {@code mvn -Pstand-in test-compile exec:exec} (README).
 */
public final class Backend {
    public static final String HOST = "http://www.app-backend.example";
    public static final String MODEL = HOST + "/app2/Model/";

    /** One request: its form fields and, for multipart bodies, its file parts in order. */
    public interface Api {
        Object answer(Map<String, String> form, List<Part> files) throws IOException;
    }

    /** A file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private Backend() {}

    public static void main(String[] args) throws Exception {
        start();
        System.err.println("backend stand-in: serving " + MODEL + " until the JVM is stopped");
        Thread.currentThread().join();
    }

    /** Starts the servers and the backend's routes, once per JVM. */
    public static void start() {
        call("ownerStart", new Class<?>[0]);
    }

    /** Forgets every row and file (between tests). */
    public static void reset() {
        call("ownerReset", new Class<?>[0]);
    }

    /** The rows of a table as the backend holds them (a live list of live maps). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) call("table", new Class<?>[] {String.class}, table);
    }

    /** Calls a static method on the system class loader's copy of this class (or this copy). */
    private static Object call(String method, Class<?>[] types, Object... args) {
        Class<?> owner = Backend.class;
        try {
            owner = Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException notOnSystemClassPath) {
            // this copy owns the data
        }
        try {
            Method m = owner.getDeclaredMethod(method, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend stand-in: " + e.getCause(), e.getCause() != null ? e.getCause() : e);
        }
    }

    // ---------------------------------------------------------------- below: the owning copy

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Api> METHODS = new ConcurrentHashMap<>();
    static final Map<String, Api> PATHS = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> TABLES = new ConcurrentHashMap<>();
    private static File files;
    private static boolean started;

    private static synchronized void ownerStart() throws IOException {
        if (started) return;
        files = Files.createTempDirectory("backend-stand-in").toFile();
        files.deleteOnExit();
        UserApi.register();
        ProfileApi.register();
        VehicleApi.register();
        DynamicApi.register();
        RouteApi.register();
        StandIn.route(MODEL, Backend::post);
        StandIn.route(HOST + "/app2/", Backend::file);
        started = true;
    }

    private static synchronized void ownerReset() {
        TABLES.clear();
    }

    /** A table of rows, made on first use. */
    static synchronized List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** The first row of a table whose column holds this value, or null. */
    static Map<String, Object> find(String table, String column, Object value) {
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                if (value != null && String.valueOf(value).equals(String.valueOf(row.get(column)))) return row;
            }
        }
        return null;
    }

    /** Every row of a table whose column holds this value. */
    static List<Map<String, Object>> findAll(String table, String column, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                if (String.valueOf(value).equals(String.valueOf(row.get(column)))) out.add(row);
            }
        }
        return out;
    }

    /** Adds a row with the next numeric id of its table in column "id". */
    static synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        int next = 1;
        for (Map<String, Object> r : table(table)) {
            next = Math.max(next, Integer.parseInt(String.valueOf(r.get("id"))) + 1);
        }
        row.put("id", String.valueOf(next));
        table(table).add(row);
        return row;
    }

    /** The user row that this login token belongs to, or null. */
    static Map<String, Object> userOfToken(String token) {
        Map<String, Object> t = find("tokens", "token", token);
        return t == null ? null : find("users", "id", t.get("uid"));
    }

    /** Epoch seconds, as the app reads times. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Saves uploaded bytes under /app2/&lt;folder&gt;/ and gives the path relative to /app2/. */
    static String save(String folder, String fileName, byte[] data) throws IOException {
        String safe = new File(fileName == null ? "file" : fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        String path = folder + "/" + System.nanoTime() + "_" + safe;
        File out = new File(files, path);
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), data);
        return path;
    }

    /** A map in the order given: key, value, key, value, ... */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static void post(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandIn.bytes(ex.getRequestBody());
        Map<String, String> form = StandIn.form(ex.getRequestURI().getRawQuery());
        List<Part> parts = new ArrayList<>();
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, parts);
        } else {
            form.putAll(StandIn.form(new String(body, StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath().substring("/app2/Model/".length());
        Api api = form.containsKey("method") ? METHODS.get(form.get("method")) : PATHS.get(path);
        Object answer = api == null
                ? map("status", "1", "result", "unknown request " + path + " " + form.get("method"))
                : api.answer(form, parts);
        StandIn.respond(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
    }

    private static void file(HttpExchange ex) throws IOException {
        File f = new File(files, ex.getRequestURI().getPath().substring("/app2/".length()));
        if (!f.isFile() || !f.getCanonicalPath().startsWith(files.getCanonicalPath())) {
            StandIn.respond(ex, 404, "text/plain", "no file " + ex.getRequestURI());
            return;
        }
        String name = f.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        StandIn.respond(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** multipart/form-data: text parts go into the form, file parts into parts, in order. */
    private static void multipart(byte[] body, String boundary, Map<String, String> form, List<Part> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String contentType = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
                }
                parts.add(new Part(name, fileName, contentType, data));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
