// Stand-in for the club's backend and web site, and for the Google Places text search: an HTTP server on 127.0.0.1:8089.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the app's /api/* calls (see {@link Store}), the multipart photo upload, the images the deals and
 * testimonials name, the web pages the app's WebViews open, and the Places text search that
 * google-places-api-java reads once its GooglePlaces.API_URL_FORMAT_STRING is set to {@link #PLACES_URL_FORMAT}.
 * Start it with {@link #start()} (or main) from the project root: it reads stubs/server/seed.json.
 */
public class StandInServer {
    public static final int PORT = 8089;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    public static final String PLACES_URL_FORMAT = BASE + "/maps/api/place/%2$s/json?%3$s";
    private static final String COOKIE = "QLSESSION";
    private static final Map<String, String[]> PAGES = Map.of(
            "/vacationclub/home.aspx", new String[]{"Member home", ""},
            "/account/transfersavings.aspx", new String[]{"Transfer savings dollars", ""},
            "/membership/redemptionupgradechoice.aspx", new String[]{"Buy top-up", ""},
            "/account/giftcardreferrals.aspx", new String[]{"Rewards and credits", ""},
            "/rentals", new String[]{"Book a hotel", "hotel"},
            "/cars", new String[]{"Book a car", "car_rental"},
            "/activities", new String[]{"Book an activity", "activity"});
    private static StandInServer instance;

    public final Store store;
    private final HttpServer http;

    private StandInServer() throws IOException, JSONException {
        store = new Store(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), BASE);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once, seeded afresh; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (JSONException e) {
                throw new IllegalStateException("bad seed.json", e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in backend listening on " + BASE);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String[] seg = path.split("/", -1);
            for (int i = 0; i < seg.length; i++) seg[i] = URLDecoder.decode(seg[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/api/updateImagesTestimonial/")) {
                Map<String, String> fields = new HashMap<>();
                send(ex, 200, "application/json", store.upload(seg, fields, multipart(type, body, fields)).toString());
            } else if (path.startsWith("/api/") && seg.length > 2) {
                JSONObject in = new JSONObject(query);
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JSONObject json = new JSONObject(text);
                    for (String k : (Iterable<String>) json::keys) in.put(k, json.get(k));
                }
                send(ex, 200, "application/json", store.api(seg[2], seg, in).toString());
            } else if (path.equals("/maps/api/place/textsearch/json")) {
                send(ex, 200, "application/json", places(query).toString());
            } else if (path.equals("/maps/api/place/photo")) {
                // Any photoreference, or none, gives the same kind of drawn 160 by 100 PNG, never
                // the place's real photo, and any maxwidth or maxheight parameter is ignored.
                send(ex, 200, "image/png", png(query.getOrDefault("photoreference", "")));
            } else if (store.file(path.substring(1)) != null) {
                send(ex, 200, "image/jpeg", store.file(path.substring(1)));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                if (type.startsWith("application/x-www-form-urlencoded")) query.putAll(form(new String(body, StandardCharsets.UTF_8)));
                page(ex, path.length() > 1 ? path.replaceAll("/$", "") : path, query);
            }
        } catch (JSONException | RuntimeException e) {
            // A failure in the Places search also ends here, so the Places library gets this error
            // JSON with no status field, not a Google status such as INVALID_REQUEST.
            send(ex, 200, "application/json", "{\"error\":true,\"code\":0,\"message\":" + JSONObject.quote("Bad request: " + e.getMessage()) + ",\"data\":{}}");
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Reads a multipart/form-data body: text parts into fields, returns the bytes of the file part. */
    private static byte[] multipart(String type, byte[] body, Map<String, String> fields) {
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(b + 9).replace("\"", "").trim()))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** Places text search over the seeded places: best word match first, within radius metres of location if given. */
    private JSONObject places(Map<String, String> query) throws JSONException {
        // Each place scores the number of query words of two or more characters found among the
        // words of its name and address; a place named Grand Plaza with address Paris scores 2 for
        // "grand hotel paris". Places scoring zero are dropped, and the rest are sorted best first
        // with ties kept in seed order, whereas Google ranks by its own relevance.
        List<String> words = Arrays.asList(query.getOrDefault("query", "").toLowerCase().split("[^\\p{L}\\p{N}]+"));
        String[] at = query.getOrDefault("location", "").split(",");
        List<JSONObject> hits = new ArrayList<>();
        Map<JSONObject, Integer> score = new HashMap<>();
        for (int i = 0; i < store.places.length(); i++) {
            JSONObject p = store.places.getJSONObject(i);
            List<String> known = Arrays.asList((p.getString("name") + " " + p.getString("formatted_address")).toLowerCase().split("[^\\p{L}\\p{N}]+"));
            int s = (int) words.stream().filter(w -> w.length() > 1 && known.contains(w)).count();
            JSONObject loc = p.getJSONObject("geometry").getJSONObject("location");
            // Only when both location and radius are given, places farther than radius metres are
            // dropped outright, while Google's text search only favours nearby results; a two-part
            // location that is not numeric throws NumberFormatException and gets the error reply.
            if (at.length == 2 && query.containsKey("radius")
                    && metres(Double.parseDouble(at[0]), Double.parseDouble(at[1]), loc.getDouble("lat"), loc.getDouble("lng")) > Double.parseDouble(query.get("radius"))) continue;
            if (s > 0) {
                hits.add(p);
                score.put(p, s);
            }
        }
        hits.sort((x, y) -> score.get(y) - score.get(x));
        // All hits come back in one response with no next_page_token, and no key parameter is
        // checked, whereas Google returns at most 20 results per page and refuses a request
        // without a valid key.
        return new JSONObject().put("status", hits.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", new JSONArray(hits));
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A small picture drawn for a name: a colour of its own with a lighter band. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 160, 100);
        g.setColor(Color.WHITE);
        g.fillRect(0, 70, 160, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The web pages: login bridge, member pages, sign-out, password reset, terms, shared deals. */
    private void page(HttpExchange ex, String path, Map<String, String> q) throws IOException, JSONException {
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        Matcher sid = Pattern.compile(COOKIE + "=(\\w+)").matcher(cookie);
        JSONObject member = sid.find() ? store.sessionUser(sid.group(1)) : null;
        if (path.equals("/vacationclub/logincheck.aspx")) {
            if (store.sessionUser(q.getOrDefault("Token", "")) == null) {
                html(ex, 200, "Session expired", "<p>Your session has expired. Please sign in again in the app.</p>");
                return;
            }
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + q.get("Token") + "; Path=/");
            ex.getResponseHeaders().add("Location", q.getOrDefault("RedirectURL", "").isEmpty() ? "/vacationclub/home.aspx" : q.get("RedirectURL"));
            send(ex, 302, "text/html", "");
        } else if (path.equals("/vacationclub/logout.aspx")) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            html(ex, 200, "Signed out", "<p>You have been signed out of the web site.</p>");
        } else if (PAGES.containsKey(path)) {
            String[] p = PAGES.get(path);
            if (member == null) {
                html(ex, 200, p[0], "<p>Please sign in through the app.</p>");
                return;
            }
            JSONObject person = member.getJSONObject("PrimaryPerson");
            StringBuilder b = new StringBuilder("<p>Signed in as " + esc(person.getString("first_name") + " " + person.getString("last_name"))
                    + " (" + esc(member.getString("ContractNumber")) + "). Savings balance: $" + member.getInt("_balance") + "</p>");
            if (!p[1].isEmpty()) {
                b.append("<ul>");
                for (JSONObject d : store.dealsIn(p[1])) {
                    b.append("<li><a href=\"/share/deal/").append(d.getInt("id")).append("\">").append(esc(d.getString("title"))).append("</a>: $").append(esc(d.getString("cost_per_unit"))).append('/').append(esc(d.getString("unit"))).append("</li>");
                }
                b.append("</ul>");
            }
            html(ex, 200, p[0], b.append("<p><a href=\"/vacationclub/logout.aspx\">Sign out</a></p>").toString());
        } else if (path.equals("/forgotPW")) {
            String type = "ir".equals(q.get("type")) ? "ir" : "pc";
            if (ex.getRequestMethod().equals("POST") && store.resetPassword(type, q.getOrDefault("account", "").trim())) {
                ex.getResponseHeaders().add("Location", "/forgotPW?type=" + type + "&msg=Your+new+password+has+been+emailed+to+you");
                send(ex, 302, "text/html", "");
            } else if (q.containsKey("msg")) {
                html(ex, 200, "Forgot password", "<p>" + esc(q.get("msg")) + "</p><p><a href=\"/forgotPW?type=" + type + "\">Back</a></p>");
            } else {
                html(ex, 200, "Forgot password", (ex.getRequestMethod().equals("POST") ? "<p>No member was found with that " + (type.equals("ir") ? "member ID" : "e-mail") + ".</p>" : "")
                        + "<form method=\"post\" action=\"/forgotPW?type=" + type + "\"><label>" + (type.equals("ir") ? "IR member ID" : "E-mail")
                        + " <input name=\"account\"></label> <button type=\"submit\">Reset password</button></form>");
            }
        } else if (path.equals("/terms")) {
            html(ex, 200, "Terms of use", "<p>" + esc(store.config.getString("terms")) + "</p>");
        } else if (path.startsWith("/share/deal/") && path.substring(12).matches("\\d+")
                && Store.find(store.deals, "id", Integer.parseInt(path.substring(12))) != null) {
            JSONObject d = Store.find(store.deals, "id", Integer.parseInt(path.substring(12)));
            html(ex, 200, d.getString("title"), "<img src=\"/" + esc(d.getString("image")) + "\" alt=\"\"><p>" + esc(d.getString("description")) + "</p>");
        } else {
            html(ex, 404, "Not found", "<p>There is no page here.</p>");
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }
}
