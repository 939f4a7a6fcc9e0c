/*
 * A stand-in for the app's HTTP/JSON server (network/ApiUrls), which cannot be had here. It runs
 * on this machine, keeps its state in memory, starts from the seed data in stubs/data.json and
 * computes each reply from the request and that data. Tests and the README's start run it and
 * point the app at it through the system property bspd.baseUrl.
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each request under /api/v1/ goes through handle, which decodes the URL-encoded form body, reads
 * the Authorization header and, holding this instance's lock, routes on the first path segment;
 * the rest of the path becomes the argument, such as an id or surname. Apart from POST login,
 * commonData and POST register, a request needs a token that login stored in tokens. Replies are
 * JSON maps with an error flag, and refusals are still sent as 200; only a null route result
 * becomes 404. Registrations and attendance are kept as event/member/key strings in a set, so a
 * repeat is refused.
 */
public class StubServer {
    public static final String PROPERTY = "bspd.baseUrl";
    private static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final Gson GSON = new Gson();

    static class Data {
        List<Map<String, String>> members, events, donations, locations, gotras, doj;
    }

    private final Data data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> registrations = new HashSet<>();

    StubServer(Data data) {
        this.data = data;
    }

    /**
     * Starts one server for this JVM on a free local port and sets bspd.baseUrl to it; later calls
     * reuse it.
     */
    public static synchronized String start() throws IOException {
        String running = System.getProperty(PROPERTY);
        if (running != null) {
            return running;
        }
        Data data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        StubServer stub = new StubServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/", stub::handle);
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        Object reply;
        synchronized (this) {
            reply = route(exchange.getRequestMethod(), path, form, token);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, Map<String, String> form, String token) {
        int slash = path.indexOf('/');
        String name = slash < 0 ? path : path.substring(0, slash);
        String arg = slash < 0 ? "" : path.substring(slash + 1);
        boolean post = method.equals("POST");
        if (name.equals("login") && post) {
            return login(form);
        }
        if (name.equals("commonData")) {
            return commonData();
        }
        if (name.equals("register") && post) {
            // The new-user path from the login screen has no token yet.
            if (token != null && !token.isEmpty() && !tokens.containsKey(token)) {
                return refused("Unauthorized");
            }
            return register(form);
        }
        if (token == null || !tokens.containsKey(token)) {
            return refused("Unauthorized");
        }
        switch (name) {
            case "events": return events();
            case "event_registration": return post ? registerForEvent(form) : null;
            case "event_deregistration": return post ? deregister(form) : null;
            case "memberSugg": return memberSuggestion(arg);
            case "memberSearch": return memberSearch(arg);
            case "memberById": return memberById(arg);
            case "memberEdit": return post ? memberEdit(arg, form) : null;
            case "donation": return post ? donation(form) : null;
            case "getDonationForAdmin":
            case "getDonationByMemberId": return donations("Member_id", arg);
            case "getDonationByEventId": return donations("EVENT_ID", arg);
            default: return null;
        }
    }

    private Object login(Map<String, String> form) {
        Map<String, String> member = find(data.members, "Phone_Num", form.get("Phone_Num"));
        if (member == null || !member.get("Password").equals(form.get("Password"))) {
            return refused("Invalid user id or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, member.get("MEMBER_ID"));
        Map<String, Object> reply = ok("Login successful");
        reply.put("token", token);
        reply.put("user_type", member.get("user_type"));
        reply.put("member_id", member.get("MEMBER_ID"));
        reply.put("Name", member.get("Name"));
        return reply;
    }

    private Object commonData() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("locations", data.locations);
        reply.put("gotras", data.gotras);
        reply.put("doj", data.doj);
        List<Map<String, String>> members = new ArrayList<>();
        for (Map<String, String> member : data.members) {
            members.add(pick(member, "MEMBER_ID", "Name", "Surname"));
        }
        reply.put("referenceMembers", members);
        return reply;
    }

    private Object register(Map<String, String> form) {
        for (String key : new String[]{"Surname", "Name", "Phone_Num"}) {
            if (blank(form.get(key))) {
                return refused(key + " is required");
            }
        }
        if (find(data.members, "Phone_Num", form.get("Phone_Num")) != null) {
            return refused("Phone number already registered");
        }
        int next = 0;
        for (Map<String, String> member : data.members) {
            next = Math.max(next, Integer.parseInt(member.get("MEMBER_ID")));
        }
        Map<String, String> member = new HashMap<>(form);
        member.put("MEMBER_ID", String.valueOf(next + 1));
        member.put("user_type", "Member");
        data.members.add(member);
        Map<String, Object> reply = ok("Member registered");
        reply.put("MEMBER_ID", member.get("MEMBER_ID"));
        return reply;
    }

    private Object events() {
        List<Map<String, String>> completed = new ArrayList<>();
        List<Map<String, String>> notCompleted = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Map<String, String> event : data.events) {
            boolean done = LocalDate.parse(event.get("Event_Date"), EVENT_DATE).isBefore(today);
            (done ? completed : notCompleted).add(event);
        }
        Map<String, Object> reply = ok(null);
        reply.put("completed_events", completed);
        reply.put("notcompleted_events", notCompleted);
        return reply;
    }

    private Object registerForEvent(Map<String, String> form) {
        String key = form.get("Event_key");
        if (!"R".equals(key) && !"A".equals(key)) {
            return refused("Unknown event key");
        }
        Object unknown = unknownEventOrMember(form.get("EVENT_ID"), form.get("MEMBER_ID"));
        if (unknown != null) {
            return unknown;
        }
        String record = form.get("EVENT_ID") + "/" + form.get("MEMBER_ID") + "/" + key;
        if (!registrations.add(record)) {
            return refused(key.equals("R") ? "Already registered for this event" : "Attendance already marked");
        }
        return ok(key.equals("R") ? "Registered for the event" : "Attendance marked");
    }

    private Object deregister(Map<String, String> form) {
        if (!registrations.remove(form.get("EVENT_ID") + "/" + form.get("MEMBER_ID") + "/R")) {
            return refused("Not registered for this event");
        }
        return ok("Unregistered from the event");
    }

    private Object memberSuggestion(String number) {
        Map<String, String> member = find(data.members, "Phone_Num", number);
        if (member == null) {
            member = find(data.members, "MEMBER_ID", number);
        }
        if (member == null) {
            return ok("No member found");
        }
        Map<String, Object> reply = ok(null);
        reply.put("memberDet", List.of(pick(member, "MEMBER_ID", "Name", "Surname", "Gotram")));
        return reply;
    }

    private Object memberSearch(String surname) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> member : data.members) {
            if (member.get("Surname").equalsIgnoreCase(surname.trim())) {
                found.add(pick(member, "MEMBER_ID", "Name", "Surname"));
            }
        }
        Map<String, Object> reply = ok(null);
        reply.put("member", found);
        return reply;
    }

    private Object memberById(String id) {
        Map<String, String> member = find(data.members, "MEMBER_ID", id);
        if (member == null) {
            return refused("No member found");
        }
        Map<String, String> details = new HashMap<>(member);
        details.remove("Password");
        details.remove("user_type");
        Map<String, Object> reply = ok(null);
        reply.put("memberDet", List.of(details));
        return reply;
    }

    private Object memberEdit(String id, Map<String, String> form) {
        Map<String, String> member = find(data.members, "MEMBER_ID", id);
        if (member == null) {
            return refused("No member found");
        }
        Map<String, String> changes = new HashMap<>(form);
        changes.remove("MEMBER_ID");
        changes.remove("Password");
        changes.remove("user_type");
        member.putAll(changes);
        return ok("Member updated");
    }

    private Object donation(Map<String, String> form) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(form.get("Amount").trim());
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return refused("Amount must be a positive number");
        }
        Object unknown = unknownEventOrMember(form.get("EVENT_ID"), form.get("Member_id"));
        if (unknown != null) {
            return unknown;
        }
        data.donations.add(new HashMap<>(form));
        return ok("Donation recorded");
    }

    private Object donations(String key, String value) {
        List<Map<String, String>> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> donation : data.donations) {
            if (donation.get(key).equals(value)) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("date", donation.get("Contribution_Date"));
                item.put("amt", donation.get("Amount"));
                item.put("Event_Description", find(data.events, "EVENT_ID", donation.get("EVENT_ID")).get("Event_Name"));
                item.put("Name", find(data.members, "MEMBER_ID", donation.get("Member_id")).get("Name"));
                item.put("Contribution_Type", donation.get("Contribution_Type"));
                items.add(item);
                total = total.add(new BigDecimal(donation.get("Amount").trim()));
            }
        }
        Map<String, Object> reply = ok(null);
        reply.put("donation_amt", items);
        reply.put("total_amt", List.of(Map.of("amt", total.toPlainString())));
        return reply;
    }

    private Object unknownEventOrMember(String eventId, String memberId) {
        if (find(data.events, "EVENT_ID", eventId) == null) {
            return refused("Unknown event");
        }
        if (find(data.members, "MEMBER_ID", memberId) == null) {
            return refused("Unknown member");
        }
        return null;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, row.get(key) == null ? "" : row.get(key));
        }
        return picked;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", false);
        if (message != null) {
            reply.put("message", message);
        }
        return reply;
    }

    private static Map<String, Object> refused(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", true);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
