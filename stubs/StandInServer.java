/*
 * Stand-in server: replaces, on this machine, the three remote services the app asks and that
 * can't be reached here: POST /api/v1/jabar and POST /api/v1/jatim (the endpoint of
 * JabarAPIService and JatimAPIService) and POST /cek/pages/getpajak (the Yogyakarta site of
 * YogyakartaAPIService). It answers from the vehicles in stubs/vehicles.tsv and refuses (401) a
 * request whose timestamp/signature headers don't carry the app's HMAC, where the app signs.
 *
 * Run from the project's root, with the port to listen on at 127.0.0.1:
 *     java stubs/StandInServer.java 8080
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    /** The key the app's services sign the timestamp with. */
    static final String KEY = "HMAC_KEY_PLACEHOLDER";
    /** The labels of a record's columns, from the plate on (vehicles.tsv puts service and colour first). */
    static final String[] LABELS = {"No. Polisi", "Merk", "Model", "Warna", "Tgl Pajak", "Tgl STNK",
            "Wilayah", "Milik Ke", "PKB Pokok", "PKB Denda", "SWDKLLJ Pokok", "SWDKLLJ Denda",
            "PNBP STNK", "PNBP TNKB"};
    static List<String[]> vehicles;

    record Answer(int code, String type, String body) {}

    public static void main(String[] args) throws IOException {
        vehicles = Files.readAllLines(Path.of("stubs/vehicles.tsv")).stream().skip(1)
                .filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/jabar", exchange -> serve(exchange, true, StandInServer::jabar));
        server.createContext("/api/v1/jatim", exchange -> serve(exchange, true, form -> {
            String[] vehicle = find("jatim", form.getOrDefault("nopol", ""));
            return vehicle == null ? notFound() : html("<h4>Data Kendaraan</h4>" + table("table", vehicle));
        }));
        server.createContext("/cek/pages/getpajak", exchange -> serve(exchange, false, form -> {
            String plate = "AB" + form.getOrDefault("nomer", "") + form.getOrDefault("kode_belakang", "");
            String[] vehicle = find("yogyakarta", plate);
            return vehicle == null ? notFound() : html(table("table table-bordered", vehicle));
        }));
        server.start();
        System.out.println("Stand-in server listening on http://127.0.0.1:" + port);
    }

    static void serve(HttpExchange exchange, boolean signed, Function<Map<String, String>, Answer> handler)
            throws IOException {
        Answer answer;
        if (!exchange.getRequestMethod().equals("POST")) {
            answer = new Answer(405, "text/plain", "POST only");
        } else if (signed && !signatureValid(exchange)) {
            answer = new Answer(401, "text/plain", "Bad signature");
        } else {
            answer = handler.apply(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        byte[] body = answer.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.type() + "; charset=utf-8");
        exchange.sendResponseHeaders(answer.code(), body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The signature must be the Base64 HMAC-SHA256 of the timestamp header under KEY. */
    static boolean signatureValid(HttpExchange exchange) {
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String signature = exchange.getRequestHeaders().getFirst("signature");
        if (timestamp == null || signature == null) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(expected).equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The vehicle of that service whose plate matches, spaces and case aside; null if none. */
    static String[] find(String service, String plate) {
        String key = plate.replace(" ", "").toUpperCase();
        return vehicles.stream()
                .filter(v -> v[0].equals(service) && v[2].replace(" ", "").equals(key))
                .findFirst().orElse(null);
    }

    /** The sum of the six amounts: PKB, SWDKLLJ and PNBP. */
    static String jumlah(String[] v) {
        long sum = 0;
        for (int i = 10; i < 16; i++) sum += Long.parseLong(v[i]);
        return Long.toString(sum);
    }

    /** Jawa Barat answers 200 either way: a miss (unknown plate or other colour) has data null. */
    static Answer jabar(Map<String, String> form) {
        String[] v = find("jabar", form.getOrDefault("noPolisi", ""));
        if (v == null || !v[1].equals(form.get("kodePlat"))) {
            return new Answer(200, "application/json",
                    "{\"code\":\"404\",\"status\":false,\"message\":\"Data tidak ditemukan\",\"data\":null}");
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"));
        return new Answer(200, "application/json", String.format("{\"code\":\"200\",\"status\":true,"
                + "\"message\":\"Data ditemukan\",\"data\":{\"noPolisi\":%s,\"namaMerk\":%s,\"namaModel\":%s,"
                + "\"warna\":%s,\"milikKe\":%s,\"waktuProses\":%s,\"infoPkbPnpb\":{\"tanggalPajak\":%s,"
                + "\"tanggalStnk\":%s,\"wilayah\":%s},\"infoPembayaran\":{\"pkb\":{\"pokok\":%s,\"denda\":%s},"
                + "\"swdkllj\":{\"pokok\":%s,\"denda\":%s},\"pnpb\":{\"stnk\":%s,\"tnkb\":%s},\"jumlah\":%s}}}",
                quote(v[2]), quote(v[3]), quote(v[4]), quote(v[5]), quote(v[9]), quote(now), quote(v[6]),
                quote(v[7]), quote(v[8]), quote(v[10]), quote(v[11]), quote(v[12]), quote(v[13]),
                quote(v[14]), quote(v[15]), quote(jumlah(v))));
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String table(String cssClass, String[] v) {
        StringBuilder html = new StringBuilder("<table class=\"" + cssClass + "\">");
        for (int i = 0; i < LABELS.length; i++) {
            html.append("<tr><th>").append(LABELS[i]).append("</th><td>").append(v[i + 2]).append("</td></tr>");
        }
        return html.append("<tr><th>Jumlah</th><td>").append(jumlah(v)).append("</td></tr></table>").toString();
    }

    static Answer html(String body) {
        return new Answer(200, "text/html", body);
    }

    static Answer notFound() {
        return new Answer(404, "text/html", "<p>Data tidak ditemukan</p>");
    }
}
