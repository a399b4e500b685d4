// Stand-in for the maker's Thor server (not available): a small HTTP gateway on the loopback interface that
// answers the module's @ThorApi calls from gateway-data.json and serves the pictures and skin zips it names.
package com.jalnelix.android.lib.protocol.thor.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Gateway.start() listens on an ephemeral loopback port with fresh state from gateway-data.json and points the
 * Thor client at it (system property "wdb.thor.gateway"); main(port) runs it alone (default port 8808).
 * POST /scope/name/version answers {"status":{"code","message"},"result"} (see Services);
 * GET *.png / *.jpg gives a small one-colour PNG, /skin/NAME.zip a skin package, /h5/* a plain page.
 */
public final class Gateway {
    private static final String PROPERTY = "wdb.thor.gateway";

    private final HttpServer server;
    private final String url;
    private final Services services;
    private final Map<String, JSONObject> failures = new HashMap<>();
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private Gateway(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        InetAddress address = server.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        url = "http://" + host + ":" + server.getAddress().getPort();
        String text;
        try (InputStream in = Gateway.class.getResourceAsStream("gateway-data.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        services = new Services(JSON.parseObject(text.replace("{base}", url)), url);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts a gateway on an ephemeral loopback port and points the Thor client at it. */
    public static Gateway start() {
        return start(0);
    }

    private static Gateway start(int port) {
        try {
            Gateway gateway = new Gateway(port);
            gateway.server.start();
            System.setProperty(PROPERTY, gateway.url);
            return gateway;
        } catch (IOException e) {
            throw new IllegalStateException("gateway did not start", e);
        }
    }

    public static void main(String[] args) {
        Gateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
        System.out.println("Thor gateway stand-in: " + gateway.url());
    }

    /** Stops listening: later calls fail with a network error. */
    public void stop() {
        server.stop(0);
    }

    public String url() {
        return url;
    }

    /** The gateway's data (gateway-data.json, {base} filled in); changes show in later replies. */
    public JSONObject data() {
        return services.data;
    }

    /** The calls received so far, oldest first, each as "scope/name/version {request as sent}". */
    public List<String> calls() {
        return calls;
    }

    /** The next call of api ("scope/name/version") answers the error status code / message. */
    public synchronized void failNext(String api, int code, String message) {
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("message", message);
        failures.put(api, status);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String api = path.substring(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object request = body.trim().isEmpty() ? null : JSON.parse(body);
            calls.add(api + " " + body);
            JSONObject reply;
            if (failures.containsKey(api)) {
                reply = new JSONObject();
                reply.put("status", failures.remove(api));
            } else {
                reply = services.call(api, request instanceof JSONObject ? (JSONObject) request : new JSONObject());
            }
            // keys sorted: fastjson then fills a bean in name order (RecommendItemModel reads liveInfo in setViewType)
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply,
                    SerializerFeature.MapSortField, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/skin/") && path.endsWith(".zip")) {
            byte[] zip = skinZip(path.substring("/skin/".length(), path.length() - ".zip".length()));
            send(exchange, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(exchange, 200, "image/png", png(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.startsWith("/h5/")) {
            send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>" + path.substring(4) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** NAME/theme.json (the skin's theme) and NAME/resources/ with a picture for every img and img_s. */
    private byte[] skinZip(String name) throws IOException {
        JSONObject theme = services.data.getJSONObject("skins").getJSONObject(name);
        if (theme == null) {
            return null;
        }
        Set<String> images = new LinkedHashSet<>();
        JSONObject custom = theme.getJSONObject("custom");
        for (String key : custom.keySet()) {
            for (String field : new String[]{"img", "img_s"}) {
                String image = custom.getJSONObject(key).getString(field);
                if (image != null && !image.isEmpty()) {
                    images.add(image);
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/theme.json"));
            zip.write(JSON.toJSONString(theme).getBytes(StandardCharsets.UTF_8));
            for (String image : images) {
                zip.putNextEntry(new ZipEntry(name + "/resources/" + image));
                zip.write(png(image));
            }
        }
        return bytes.toByteArray();
    }

    /** A 120x120 PNG in one colour picked by the name. */
    static byte[] png(String name) throws IOException {
        int[] colours = {0xE5533D, 0x3D7FE5, 0x3DBF6B, 0xE5A93D, 0x8E5BD9, 0x2FB5B5, 0xD94F8E, 0x6B7A8F};
        int rgb = colours[Math.floorMod(name.hashCode(), colours.length)];
        int size = 120;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflate.write(0);
                for (int x = 0; x < size; x++) {
                    deflate.write(rgb >> 16);
                    deflate.write(rgb >> 8);
                    deflate.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(size);
        ihdr.writeInt(size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
