/* Part of the backend stand-in (see BackendServer): its in-memory state, seeded from stubs/data/seed.json. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    public static final int PAGE_SIZE = 10;

    /** How the seed writes a date or time: {day:N} is the date N days from the start, {min:N} the time N minutes from it. */
    private static final Pattern OFFSET = Pattern.compile("\\{(day|min):([+-]?\\d+)}");

    private final JsonObject data;
    /** When the seed's offsets were read: the start of the server. */
    public final LocalDateTime start = LocalDateTime.now();

    public Store(JsonObject data) {
        this.data = data;
    }

    /** A fresh copy of the seed data (seed.json on the class path), its offsets turned into dates. */
    public static Store seeded() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Store store = new Store(JsonParser.parseReader(reader).getAsJsonObject());
            store.dates(store.data);
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/seed.json can't be read", e);
        }
    }

    /** The text with each {day:N} / {min:N} of the seed replaced by its date or time. */
    public String dated(String text) {
        Matcher m = OFFSET.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long n = Long.parseLong(m.group(2));
            m.appendReplacement(out, m.group(1).equals("day") ? start.toLocalDate().plusDays(n).toString()
                    : start.plusMinutes(n).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        return m.appendTail(out).toString();
    }

    private void dates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) dates(item);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) entry.setValue(new JsonPrimitive(dated(v.getAsString())));
                else dates(v);
            }
        }
    }

    public JsonObject root() {
        return data;
    }

    /** A top-level list of the data (created empty when absent). */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public List<JsonObject> where(String listName, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The next numeric id of a list (largest "id" + 1). */
    public String nextId(String listName, String key) {
        int max = 0;
        for (JsonElement e : list(listName)) {
            try {
                max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get(key).getAsString()));
            } catch (RuntimeException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Items of pages 1..p: the app replaces its list with each reply and stops when it no longer grows. */
    public static <T> List<T> upToPage(List<T> items, int page) {
        return new ArrayList<>(items.subList(0, Math.min(items.size(), page * PAGE_SIZE)));
    }

    /** Items of page p alone (the lists that append and stop at data.total pages). */
    public static <T> List<T> onePage(List<T> items, int page) {
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    public static int pages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A shallow copy holding only the named keys (what the app's response class reads). */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) out.add(k, o.get(k).deepCopy());
        }
        return out;
    }
}
