/*
 * Stand-in for the shop's web service, which can't be had here: a small working replacement of
 * default.php for running and testing the app. It serves POST /ws/default.php (form fields, one
 * JSON object a call) from the catalogue in stubs/catalogue.txt, keeps the users who sign up and
 * the orders it is sent in memory, and answers every image URL it hands out with
 * stubs/placeholder.png.
 *
 * Start it alone from the project folder: java stubs/shop/ShopService.java 8080
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopService {

    private final List<String[]> banners = new ArrayList<>();
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> subCategories = new ArrayList<>();
    private final List<String[]> products = new ArrayList<>();
    private final List<String[]> users = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final byte[] placeholder;
    private final HttpServer server;

    /** Loads the catalogue from dir and starts listening on 127.0.0.1:port (0 picks a free port). */
    public ShopService(Path dir, int port) throws IOException {
        for (String line : Files.readAllLines(dir.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            String[] record = Arrays.copyOfRange(fields, 1, fields.length);
            switch (fields[0]) {
                case "banner": banners.add(record); break;
                case "category": categories.add(record); break;
                case "sub": subCategories.add(record); break;
                case "product": products.add(record); break;
                case "user": users.add(record); break;
                default: throw new IOException("Unknown catalogue record: " + line);
            }
        }
        placeholder = Files.readAllBytes(dir.resolve("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ws/default.php", this::answer);
        server.createContext("/ws/images/", this::image);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ShopService service = new ShopService(Paths.get("stubs"), Integer.parseInt(args[0]));
        System.out.println("Shop service on http://127.0.0.1:" + service.port() + "/ws/");
    }

    private void image(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, placeholder);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String imageUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ws/images/";
        Map<String, Object> json = reply(form, imageUrl);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, write(json).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> reply(Map<String, String> form, String imageUrl) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("Status", "Success");
        if (form.containsKey("home_page")) {
            List<Object> list = new ArrayList<>();
            for (String[] category : categories) {
                List<Object> subs = new ArrayList<>();
                for (String[] sub : subCategories) {
                    if (sub[0].equals(category[0])) {
                        subs.add(object("id", sub[1], "name", sub[2]));
                    }
                }
                list.add(object("cat_id", category[0], "cat_name", category[1], "sub_cat_name", write(subs)));
            }
            json.put("Total_Categories", list);
            List<Object> urls = new ArrayList<>();
            for (String[] banner : banners) {
                urls.add(imageUrl + "banner-" + banner[0] + ".png");
            }
            json.put("banners", urls);
        } else if (form.containsKey("login_check")) {
            String[] user = user(form.get("email_address"));
            if (user != null && user[2].equals(form.get("password"))) {
                json.put("userid", user[0]);
                json.put("first_name", user[3]);
            } else {
                json.put("Status", "Invalid");
            }
        } else if (form.containsKey("sign_up")) {
            if (user(form.get("email_address")) != null) {
                json.put("Status", "fail");
                json.put("msg", "Email address already registered");
            } else {
                String userid = String.valueOf(users.size() + 1);
                users.add(new String[] {userid, form.get("email_address"), form.get("password"), form.get("first_name")});
                json.put("userid", userid);
            }
        } else if (form.containsKey("todays_special")) {
            List<Object> offers = new ArrayList<>();
            for (String[] product : products) {
                if (Double.parseDouble(product[5]) < Double.parseDouble(product[4])) {
                    offers.add(product(product, imageUrl));
                }
            }
            json.put("todays_special", offers);
        } else if (form.containsKey("sub_categories")) {
            List<Object> subs = new ArrayList<>();
            for (String[] sub : subCategories) {
                if (sub[0].equals(form.get("cat_id"))) {
                    subs.add(object("cat_id", sub[0], "name", sub[2], "sub_cat_id", sub[1]));
                }
            }
            json.put("sub_cat", subs);
        } else if (form.containsKey("product_info")) {
            List<String[]> found = new ArrayList<>();
            for (String[] product : products) {
                if (product[1].equals(form.get("cat_id")) && product[2].equals(form.get("sub_cat_id"))) {
                    found.add(product);
                }
            }
            found.sort(order(form.get("sorting_type")));
            List<Object> list = new ArrayList<>();
            for (String[] product : found) {
                list.add(product(product, imageUrl));
            }
            json.put("product_info", list);
        } else if (form.containsKey("keywords")) {
            List<Object> list = new ArrayList<>();
            for (String[] product : products) {
                if (product[3].toLowerCase().contains(form.get("keywords").toLowerCase())) {
                    list.add(product(product, imageUrl));
                }
            }
            json.put("product_info", list.isEmpty() ? null : list);
        } else if (form.containsKey("type_order") || form.containsKey("cart_listing")) {
            orders.add(form);
            System.out.println("Shop service: order recorded " + form);
        } else {
            json.put("Status", "Unknown request");
        }
        return json;
    }

    /** 1 selling price ascending, 2 descending, 3 by name, 4 largest discount first; else as listed. */
    private static Comparator<String[]> order(String sortingType) {
        Comparator<String[]> bySellingPrice = Comparator.comparingDouble(p -> Double.parseDouble(p[5]));
        switch (sortingType == null ? "" : sortingType) {
            case "1": return bySellingPrice;
            case "2": return bySellingPrice.reversed();
            case "3": return Comparator.comparing(p -> p[3].toLowerCase());
            case "4": return Comparator.comparingDouble((String[] p) -> Double.parseDouble(p[6])).reversed();
            default: return (a, b) -> 0;
        }
    }

    private String[] user(String email) {
        for (String[] user : users) {
            if (user[1].equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> product(String[] p, String imageUrl) {
        return object("p_id", p[0], "name", p[3], "price", p[4], "selling_price", p[5], "discount", p[6],
                "unit_val", p[7], "unit_type", p[8], "image", imageUrl + p[0] + ".png");
    }

    private static Map<String, Object> object(String... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String write(Object value) {
        StringBuilder out = new StringBuilder();
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(write(item));
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
