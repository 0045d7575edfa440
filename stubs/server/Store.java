// Stand-in for the club's backend (the app's /api/* endpoints): state in memory, seeded from seed.json.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Every answer is an envelope {error, code, message, url, data}: code 1 is success, 401 an unknown token,
 * 402 an outdated app, any other code an error whose message the app shows. Keys starting with "_" are
 * the server's own and never sent.
 */
public class Store {
    final String base;
    public final JSONObject config;
    public final List<JSONObject> users = new ArrayList<>(), deals = new ArrayList<>(), testimonials = new ArrayList<>(),
            reservations = new ArrayList<>(), itineraries = new ArrayList<>();
    final JSONArray emailTypes, phones, places;
    final Set<String> codes = new HashSet<>(), shares = new HashSet<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<JSONObject> mails = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    int lastTestimonial, lastItinerary;

    Store(String seedText, String base) throws JSONException {
        this.base = base;
        JSONObject seed = new JSONObject(seedText);
        config = seed.getJSONObject("config");
        emailTypes = seed.getJSONArray("email_types");
        phones = seed.getJSONArray("phones");
        places = seed.getJSONArray("places");
        for (int i = 0; i < seed.getJSONArray("codes").length(); i++) codes.add(seed.getJSONArray("codes").getString(i));
        fill(users, seed.getJSONArray("users"));
        fill(deals, seed.getJSONArray("deals"));
        fill(testimonials, seed.getJSONArray("testimonials"));
        fill(reservations, seed.getJSONArray("reservations"));
        fill(itineraries, seed.getJSONArray("itineraries"));
        for (JSONObject r : reservations) {
            r.put("ArrivalDate", day(r.getInt("_arrive"), "MM/dd/yyyy"));
            r.put("DepartureDate", day(r.getInt("_depart"), "MM/dd/yyyy"));
            r.put("BookDate", day(r.getInt("_booked"), "MM/dd/yyyy"));
        }
        for (JSONObject it : itineraries) it.put("date", day(it.getInt("_day"), "yyyy-MM-dd"));
        for (JSONObject u : users) u.put("_ledger", new JSONArray());
        for (JSONObject t : testimonials) lastTestimonial = Math.max(lastTestimonial, t.getInt("id"));
        for (JSONObject it : itineraries) lastItinerary = Math.max(lastItinerary, it.getInt("id"));
    }

    private static void fill(List<JSONObject> list, JSONArray a) throws JSONException {
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
    }

    static String day(int offset, String pattern) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    // ---- envelopes

    static JSONObject answer(int code, String message, Object data) throws JSONException {
        return new JSONObject().put("error", code != 1).put("code", code).put("message", message).put("data", data);
    }

    static JSONObject ok(String message, Object data) throws JSONException {
        return answer(1, message, data);
    }

    static JSONObject fail(int code, String message) throws JSONException {
        return answer(code, message, new JSONObject());
    }

    static JSONObject expired() throws JSONException {
        return fail(401, "Your session has expired. Please log in again.");
    }

    /** 402: message and store url on the top level and in data, with an empty list for the list screens. */
    JSONObject upgrade(boolean topMessage) throws JSONException {
        String message = "A new version of the app is available. Please update to continue.";
        String url = config.getString("store_url");
        JSONObject r = answer(402, topMessage ? message : null, new JSONObject().put("message", message).put("url", url).put("data", new JSONArray()));
        return r.put("url", url);
    }

    static boolean older(String ver, String min) {
        String[] a = ver.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    // ---- lookups and views

    JSONObject user(Integer id) {
        return id == null ? null : find(users, "UserID", id);
    }

    synchronized JSONObject sessionUser(String token) {
        return user(sessions.get(token));
    }

    static JSONObject find(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) if (o.optInt(key) == id) return o;
        return null;
    }

    static JSONObject pub(JSONObject o) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : (Iterable<String>) o::keys) if (!k.startsWith("_")) out.put(k, o.get(k));
        return out;
    }

    synchronized List<JSONObject> dealsIn(String category) {
        return deals.stream().filter(d -> category.isEmpty() || d.optString("_category").equals(category)).collect(Collectors.toList());
    }

    JSONObject userOut(JSONObject u, String token, int reward) throws JSONException {
        JSONObject out = pub(u).put("tokenLogin", token).put("date_reward", reward).put("date_index", u.optInt("_streak", 1))
                .put("all_date", config.getJSONArray("all_date")).put("TNCIR", config.getString("TNCIR")).put("TNCPC", config.getString("TNCPC"));
        return balances(u, out);
    }

    JSONObject balances(JSONObject u, JSONObject out) throws JSONException {
        return out.put("savingBalance", String.valueOf(u.getInt("_balance")))
                .put("dailySavingBalance", earned(u, day(0, "yyyy-MM-dd"))).put("monthlySavingBalance", earned(u, day(0, "yyyy-MM")));
    }

    // ---- rewards

    /** What a member earned by sharing on the day or in the month that starts with prefix. */
    static int earned(JSONObject u, String prefix) throws JSONException {
        int sum = 0;
        JSONArray ledger = u.getJSONArray("_ledger");
        for (int i = 0; i < ledger.length(); i++) {
            JSONObject row = ledger.getJSONObject(i);
            if (row.getBoolean("share") && row.getString("day").startsWith(prefix)) sum += row.getInt("Amount");
        }
        return sum;
    }

    /** A reward cut to what is left of the member's daily and monthly limits, where they are limited. */
    static int allowed(JSONObject u, int amount) throws JSONException {
        int r = amount;
        if (u.optInt("LimitDailyRewards") > 0) r = Math.min(r, u.optInt("MaxDailyRewards") - earned(u, day(0, "yyyy-MM-dd")));
        if (u.optInt("LimitMonthlyRewards") > 0) r = Math.min(r, u.optInt("MaxMonthlyRewards") - earned(u, day(0, "yyyy-MM")));
        return Math.max(r, 0);
    }

    static void credit(JSONObject u, int amount, boolean share) throws JSONException {
        u.put("_balance", u.getInt("_balance") + amount);
        u.getJSONArray("_ledger").put(new JSONObject().put("day", day(0, "yyyy-MM-dd")).put("Amount", amount).put("share", share));
    }

    String nextReward(JSONObject u, String kind, int id, int reward) throws JSONException {
        return shares.contains(kind + u.getInt("UserID") + ":" + id) ? "0" : String.valueOf(allowed(u, reward));
    }

    /** The first sign-in of a day pays the day's amount of a 7-day streak; a missed day starts it again. */
    int dailyReward(JSONObject u) throws JSONException {
        String today = day(0, "yyyy-MM-dd");
        if (today.equals(u.optString("_lastDay"))) return 0;
        int streak = day(-1, "yyyy-MM-dd").equals(u.optString("_lastDay")) ? u.optInt("_streak", 0) % 7 + 1 : 1;
        u.put("_lastDay", today).put("_streak", streak);
        int amount = Integer.parseInt(config.getJSONArray("all_date").getString(streak - 1));
        credit(u, amount, false);
        return amount;
    }

    String newToken(JSONObject u) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.getInt("UserID"));
        return token;
    }

    JSONObject signIn(JSONObject u, String message) throws JSONException {
        return ok(message, userOut(u, newToken(u), dailyReward(u)));
    }

    JSONObject byAccount(String type, String account) {
        for (JSONObject u : users) {
            if (account.equalsIgnoreCase(u.optString("ir".equals(type) ? "ContractNumber" : "Email"))) return u;
        }
        return null;
    }

    /** Sets a new random password and "mails" it (the console is the outbox). */
    synchronized boolean resetPassword(String type, String account) throws JSONException {
        JSONObject u = byAccount(type, account);
        if (u == null) return false;
        u.put("_password", UUID.randomUUID().toString().substring(0, 10));
        System.out.println("[stand-in mail] to " + u.getString("Email") + ": your new password is " + u.getString("_password"));
        return true;
    }

    JSONArray page(List<JSONObject> list, JSONObject in, Maker maker) throws JSONException {
        int size = config.getInt("page_size"), from = (Math.max(1, in.optInt("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) out.put(maker.make(list.get(i)));
        return out;
    }

    interface Maker {
        JSONObject make(JSONObject o) throws JSONException;
    }

    // ---- the /api/ endpoints

    synchronized JSONObject api(String name, String[] seg, JSONObject in) throws JSONException {
        if (!in.optString("ver").isEmpty() && older(in.getString("ver"), config.getString("min_version"))) {
            return upgrade(!name.equals("checkLoginElnovia"));
        }
        switch (name) {
            case "getConfig":
                return ok("", new JSONObject().put("WebviewDomain", base).put("IRDomain", base).put("PCDomain", base)
                        .put("useTermLink", base + "/terms").put("LimitDailyRewards", config.getBoolean("LimitDailyRewards"))
                        .put("LimitMonthlyRewards", config.getBoolean("LimitMonthlyRewards"))
                        .put("MaxDailyRewards", config.getInt("MaxDailyRewards")).put("MaxMonthlyRewards", config.getInt("MaxMonthlyRewards")));
            case "registerElnovia":
                return register(in);
            case "loginElnovia": {
                JSONObject u = byAccount(in.optString("user_type"), in.optString("username"));
                if (u == null || !u.getString("_password").equals(in.optString("password"))) return fail(0, "Member not found");
                u.put("_device_token", in.optString("device_token"));
                return signIn(u, "Login successful");
            }
            case "forgetPassword":
                return resetPassword(in.optString("user_type"), in.optString("username"))
                        ? ok("Your new password has been emailed to you", null) : fail(0, "Member not found");
            case "getNewToken": {
                JSONObject u = seg.length > 5 && seg[3].matches("\\d+") ? user(Integer.valueOf(seg[3])) : null;
                if (u == null || !u.getString("_password").equals(seg[4])) return expired();
                if (Integer.valueOf(u.getInt("UserID")).equals(sessions.get(seg[5]))) sessions.remove(seg[5]);
                return ok("", newToken(u));
            }
        }
        JSONObject u = sessionUser(in.optString("tokenLogin"));
        if (u == null) return expired();
        int uid = u.getInt("UserID");
        switch (name) {
            case "checkLoginElnovia":
                if (!in.optString("user_id").isEmpty() && !in.optString("user_id").equals(String.valueOf(uid))) {
                    return expired();
                }
                u.put("_device_token", in.optString("device_token"));
                return ok("", userOut(u, in.getString("tokenLogin"), dailyReward(u)));
            case "logoutElnovia":
                sessions.remove(in.getString("tokenLogin"));
                return ok("You have been logged out", null);
            case "updateDeviceToken":
                u.put("_device_token", in.optString("device_token"));
                return ok("", null);
            case "tickTNC":
                u.put("tnc_check", 1);
                return ok("Terms accepted", null);
            case "getPhoneList":
                return ok("", phones);
            case "getEmailType":
                return ok("", emailTypes);
            case "getAllHistoryResavation": {
                String type = Map.of("hotel", "Hotel", "car_rental", "Car Rental", "activity", "Excursion").getOrDefault(in.optString("category"), "");
                JSONArray out = new JSONArray();
                for (JSONObject r : reservations) {
                    if (r.getInt("_user") == uid && (type.isEmpty() || type.equals(r.getString("ReservationType")))) out.put(pub(r));
                }
                return ok("", out);
            }
            case "getHotelDeal":
                return ok("", new JSONObject().put("data", page(dealsIn(in.optString("category")), in, d -> pub(d)
                        .put("url_share", base + "/share/deal/" + d.getInt("id")).put("nextShareReward", nextReward(u, "d", d.getInt("id"), d.getInt("_reward"))))));
            case "getTestimonial": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : testimonials) {
                    if ((in.optString("category").isEmpty() || in.optString("category").equals(t.optString("_category")))
                            && (in.optString("my_user_id").isEmpty() || in.optString("my_user_id").equals(String.valueOf(t.getInt("user_id"))))) list.add(t);
                }
                list.sort(Comparator.comparingInt((JSONObject t) -> t.optInt("id")).reversed());
                int reward = config.getInt("testimonial_reward");
                return ok("", new JSONObject().put("data", page(list, in, t -> pub(t).put("nextShareReward", nextReward(u, "t", t.getInt("id"), reward)))));
            }
            case "getTravelCredit": {
                JSONArray ledger = new JSONArray();
                for (int i = 0; i < u.getJSONArray("_ledger").length(); i++) {
                    ledger.put(new JSONObject().put("Amount", u.getJSONArray("_ledger").getJSONObject(i).getInt("Amount")));
                }
                return ok("", new JSONObject().put("PointLedger", ledger)).put("formatCurrentDate", day(0, "dd MMM yyyy"));
            }
            case "getItinerary": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject it : itineraries) {
                    if (it.getInt("_user") == uid && String.valueOf(it.getInt("_hotel")).equals(in.optString("hotel_id"))) list.add(it);
                }
                list.sort(Comparator.comparing((JSONObject it) -> it.optString("date") + it.optString("time")));
                return ok("", new JSONObject().put("data", page(list, in, Store::pub)));
            }
            case "storeItinerary":
            case "updateItinerary":
            case "deleteItinerary":
                return itinerary(name, u, in);
            case "sendEmailSystem":
                if (find(list(emailTypes), "id", in.optInt("email_type_id")) == null) return fail(0, "Please choose a subject type");
                if (in.optString("from_email").isEmpty() || in.optString("subject").isEmpty() || in.optString("content").isEmpty()) {
                    return fail(0, "Please fill in all fields");
                }
                System.out.println("[stand-in mail] from " + in.getString("from_email") + ": " + in.getString("subject") + " / " + in.getString("content"));
                mails.add(new JSONObject().put("user_id", uid).put("email_type_id", in.getInt("email_type_id")).put("from_email", in.getString("from_email"))
                        .put("subject", in.getString("subject")).put("content", in.getString("content")));
                return ok("Your email has been sent. We will get back to you soon.", null);
            case "sendFeedback":
                if (!in.optString("rating").matches("[1-5]") || in.optString("feedback").isEmpty()) return fail(0, "Please rate the app and write your feedback");
                feedbacks.add(new JSONObject().put("user_id", uid).put("rating", in.getString("rating")).put("feedback", in.getString("feedback")));
                return ok("Thank you for your feedback", null);
            case "storeTestimonial": {
                if (in.optString("title").isEmpty() || in.optString("content").isEmpty()) return fail(0, "Please enter a title and your story");
                JSONObject t = new JSONObject().put("id", ++lastTestimonial).put("user_id", uid).put("title", in.getString("title"))
                        .put("content", in.getString("content")).put("photo", "").put("hotel_name", in.optString("hotelName"))
                        .put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .put("_category", in.optString("category"));
                testimonials.add(t);
                return ok("Thank you for sharing your experience", new JSONObject().put("id", t.getInt("id")));
            }
            case "shareHotelDeal": {
                JSONObject d = find(deals, "id", in.optInt("dealId"));
                return d == null ? fail(404, "Deal not found") : share(u, "d", d.getInt("id"), d.getInt("_reward"), base + "/share/deal/" + d.getInt("id"));
            }
            case "shareTestimonial": {
                JSONObject t = find(testimonials, "id", in.optInt("testimonialId"));
                return t == null ? fail(404, "Testimonial not found") : share(u, "t", t.getInt("id"), config.getInt("testimonial_reward"), "");
            }
            case "updateTestimonial":
            case "deleteTestimonial":
            case "deleteImageTestimonial":
                return testimonial(name, seg, u, in);
        }
        return fail(404, "Unknown request");
    }

    static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        fill(out, a);
        return out;
    }

    JSONObject register(JSONObject in) throws JSONException {
        for (String k : new String[]{"first_name", "last_name", "email", "phone", "password", "savings_code"}) {
            if (in.optString(k).trim().isEmpty()) return fail(0, "Please fill in all fields");
        }
        String email = in.getString("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(0, "Please enter a valid email address");
        if (in.getString("password").length() < 8) return fail(0, "The password must have at least 8 characters");
        for (JSONObject u : users) if (email.equalsIgnoreCase(u.optString("Email"))) return fail(409, "Email already registered");
        if (!codes.remove(in.getString("savings_code").trim())) return fail(0, "Invalid activation code");
        int uid = users.stream().mapToInt(u -> u.optInt("UserID")).max().orElse(0) + 1;
        boolean ir = "ir".equals(in.optString("user_type"));
        JSONObject u = new JSONObject().put("UserID", uid).put("VacationClubId", 5000 + uid).put("ContractNumber", ir ? "IR" + (100000 + uid) : email)
                .put("Email", email).put("_password", in.getString("password")).put("type_login", ir ? "ir" : "pc")
                .put("PrimaryPerson", new JSONObject().put("first_name", in.getString("first_name")).put("last_name", in.getString("last_name")))
                .put("_phone", in.getString("phone")).put("Status", "Active").put("DateCreated", day(0, "MM/dd/yyyy"))
                .put("ExpirationDate", day(365, "MM/dd/yyyy")).put("newFormatExpiredDate", day(365, "yyyy-MM-dd"))
                .put("newReformatExpiredDate", day(365, "dd MMM yyyy")).put("tnc_check", 0).put("CurrentPointBalance", 0)
                .put("LimitDailyRewards", config.getBoolean("LimitDailyRewards") ? 1 : 0).put("LimitMonthlyRewards", config.getBoolean("LimitMonthlyRewards") ? 1 : 0)
                .put("MaxDailyRewards", config.getInt("MaxDailyRewards")).put("MaxMonthlyRewards", config.getInt("MaxMonthlyRewards"))
                .put("_balance", 0).put("_ledger", new JSONArray());
        users.add(u);
        return signIn(u, "Welcome to the club! Your account has been created.");
    }

    JSONObject itinerary(String name, JSONObject u, JSONObject in) throws JSONException {
        int uid = u.getInt("UserID");
        JSONObject it = null;
        if (!name.equals("storeItinerary")) {
            it = find(itineraries, "id", in.optInt("itineraryId"));
            if (it == null) return fail(404, "Itinerary not found");
            if (it.getInt("_user") != uid || it.getInt("_hotel") != in.optInt("hotel_id")) return fail(403, "Not allowed");
            if (name.equals("deleteItinerary")) {
                itineraries.remove(it);
                return ok("Itinerary deleted", null);
            }
        } else {
            JSONObject r = find(reservations, "sor_id", in.optInt("hotel_id"));
            if (r == null || r.getInt("_user") != uid) return fail(404, "Reservation not found");
        }
        String date;
        try {
            SimpleDateFormat picker = new SimpleDateFormat("dd/MM/yyyy");
            picker.setLenient(false);
            date = new SimpleDateFormat("yyyy-MM-dd").format(picker.parse(in.optString("date")));
        } catch (ParseException e) {
            return fail(0, "Please choose a date");
        }
        if (in.optString("title").trim().isEmpty()) return fail(0, "Please enter a title");
        if (!in.optString("time").matches("([01]?\\d|2[0-3]):[0-5]\\d")) return fail(0, "Please choose a time");
        String[] hm = in.getString("time").split(":");
        if (it == null) {
            it = new JSONObject().put("id", ++lastItinerary).put("_user", uid).put("_hotel", in.getInt("hotel_id"));
            itineraries.add(it);
        }
        it.put("title", in.getString("title").trim()).put("date", date).put("time", String.format("%02d:%s", Integer.parseInt(hm[0]), hm[1]));
        return ok(name.equals("storeItinerary") ? "Itinerary created" : "Itinerary updated", null);
    }

    /** Edit, delete and photo removal of a testimonial: only its author, who must be the path's user. */
    JSONObject testimonial(String name, String[] seg, JSONObject u, JSONObject in) throws JSONException {
        JSONObject t = seg.length > 4 && seg[3].matches("\\d+") ? find(testimonials, "id", Integer.parseInt(seg[3])) : null;
        if (!String.valueOf(u.getInt("UserID")).equals(seg.length > 4 ? seg[4] : "")) return fail(403, "Not allowed");
        if (t == null) return fail(404, "Testimonial not found");
        if (t.getInt("user_id") != u.getInt("UserID")) return fail(403, "Not allowed");
        List<String> photos = new ArrayList<>(List.of(t.getString("photo").split("\\|")));
        photos.remove("");
        switch (name) {
            case "updateTestimonial":
                if (in.optString("title").isEmpty() || in.optString("content").isEmpty()) return fail(0, "Please enter a title and your story");
                t.put("title", in.getString("title")).put("content", in.getString("content"));
                return ok("Your testimonial has been updated", new JSONObject().put("id", t.getInt("id")));
            case "deleteTestimonial":
                testimonials.remove(t);
                photos.forEach(files::remove);
                shares.removeIf(k -> k.startsWith("t") && k.endsWith(":" + t.optInt("id")));
                return ok("Your testimonial has been deleted", null);
            default:
                for (String p : photos) {
                    if (!in.optString("url").isEmpty() && in.getString("url").endsWith(p)) {
                        photos.remove(p);
                        files.remove(p);
                        t.put("photo", String.join("|", photos));
                        return ok("Photo deleted", null);
                    }
                }
                return fail(404, "Photo not found");
        }
    }

    JSONObject share(JSONObject u, String kind, int id, int reward, String link) throws JSONException {
        int amount = shares.add(kind + u.getInt("UserID") + ":" + id) ? allowed(u, reward) : 0;
        if (amount > 0) credit(u, amount, true);
        return ok(amount > 0 ? "Thanks for sharing! You earned $" + amount + "." : "Thanks for sharing!",
                balances(u, new JSONObject()).put("url_share", link));
    }

    /** The multipart photo upload: adds the file to the author's testimonial. */
    synchronized JSONObject upload(String[] seg, Map<String, String> fields, byte[] image) throws JSONException {
        JSONObject u = sessionUser(fields.getOrDefault("tokenLogin", ""));
        if (u == null) return expired();
        JSONObject t = seg.length > 4 && seg[3].matches("\\d+") ? find(testimonials, "id", Integer.parseInt(seg[3])) : null;
        if (t == null) return fail(404, "Testimonial not found");
        if (t.getInt("user_id") != u.getInt("UserID") || !seg[4].equals(String.valueOf(u.getInt("UserID")))) return fail(403, "Not allowed");
        if (image == null || image.length == 0) return fail(0, "No photo received");
        String path = "uploads/testimonials/" + t.getInt("id") + "/" + UUID.randomUUID() + ".jpg";
        files.put(path, image);
        t.put("photo", t.getString("photo").isEmpty() ? path : t.getString("photo") + "|" + path);
        return ok("Your testimonial has been saved", null);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }
}
