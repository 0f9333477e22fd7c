/*
 * Stands in for the LN, ION gateway and IDM servers: the data behind LnServer. Master data comes from
 * ln-data.json; the hours, expenses, origin settings and IDM documents the app sends are kept here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LnStore {
    /** A document stored in IDM: its attributes and the bytes of its first resource. */
    public static class Doc {
        public String pid, entityName, filename, mimetype;
        public final Map<String, String> attrs = new LinkedHashMap<>();
        public byte[] bytes = new byte[0];
    }

    JsonObject data;
    String user;
    int nextSeq, nextPid;
    final List<Map<String, String>> hours = new ArrayList<>(), expenses = new ArrayList<>();
    final List<Doc> docs = new ArrayList<>();
    final List<String> origins = new ArrayList<>();

    LnStore() {
        reset();
    }

    /** Back to the state of the data file; '@W+n' dates count from the Monday of the current week. */
    public synchronized void reset() {
        try (Reader r = new InputStreamReader(LnStore.class.getResourceAsStream("/ln-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolve(data, LocalDate.now().with(DayOfWeek.MONDAY));
        hours.clear();
        expenses.clear();
        docs.clear();
        nextSeq = 0;
        nextPid = 0;
        load("hours", hours);
        load("expenses", expenses);
        setUser(data.get("user").getAsString());
    }

    /** Signs in another employee of the data file; their origin settings start from their own "Origins", else the data file's. */
    public synchronized void setUser(String employeeId) {
        user = employeeId;
        origins.clear();
        JsonObject emp = employee(employeeId);
        for (JsonElement e : emp != null && emp.has("Origins") ? emp.getAsJsonArray("Origins") : data.getAsJsonArray("origins")) origins.add(e.getAsString());
    }

    /** Copies of the stored hour lines of one origin (all origins for null), with Origin, EmployeeID and Company. */
    public synchronized List<Map<String, String>> hours(String origin) {
        return select(hours, origin);
    }

    public synchronized List<Map<String, String>> expenses(String origin) {
        return select(expenses, origin);
    }

    public synchronized List<Doc> documents() {
        return new ArrayList<>(docs);
    }

    /** The signed-in user's origins, as the last Show with Origin elements (and no Action) set them. */
    public synchronized List<String> origins() {
        return new ArrayList<>(origins);
    }

    private static List<Map<String, String>> select(List<Map<String, String>> lines, String origin) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> m : lines) if (origin == null || origin.equals(m.get("Origin"))) result.add(new LinkedHashMap<>(m));
        return result;
    }

    private void load(String key, List<Map<String, String>> into) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), en.getValue().getAsString());
            into.add(m);
            nextSeq = Math.max(nextSeq, Integer.parseInt(m.get("SequenceNumber")));
        }
    }

    private static JsonElement resolve(JsonElement e, LocalDate monday) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue(), monday));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i), monday));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("@W")) {
            String s = e.getAsString();
            int t = s.indexOf('T') < 0 ? s.length() : s.indexOf('T');
            return new JsonPrimitive(monday.plusDays(Integer.parseInt(s.substring(2, t))) + s.substring(t));
        }
        return e;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        if (o != null && o.get(key) instanceof JsonArray) for (JsonElement e : o.getAsJsonArray(key)) result.add(e.getAsJsonObject());
        return result;
    }

    JsonObject row(String list, String key, String value) {
        for (JsonObject o : objects(data, list)) if (str(o, key).equals(value)) return o;
        return null;
    }

    JsonObject employee(String id) {
        return row("employees", "EmployeeID", id);
    }

    JsonObject company(String number) {
        return row("Company", "CompanyNumber", number);
    }

    /** The field of the first object anywhere in the data whose keys equal the given key/value pairs, or "". */
    String find(String field, String... keyValues) {
        String r = find(data, field, keyValues);
        return r == null ? "" : r;
    }

    private static String find(JsonElement e, String field, String[] kv) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                String r = find(c, field, kv);
                if (r != null) return r;
            }
        }
        if (!e.isJsonObject()) return null;
        JsonObject o = e.getAsJsonObject();
        boolean hit = o.get(field) instanceof JsonPrimitive;
        for (int i = 0; hit && i < kv.length; i += 2) hit = kv[i + 1] != null && !kv[i + 1].isEmpty() && kv[i + 1].equals(str(o, kv[i]));
        if (hit) return o.get(field).getAsString();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            String r = find(en.getValue(), field, kv);
            if (r != null) return r;
        }
        return null;
    }

    /** A line of the employee and company dated in the week starting on monday. */
    static boolean mine(Map<String, String> r, String emp, String company, LocalDate monday) {
        String d = r.containsKey("StartDate") ? r.get("StartDate") : r.getOrDefault("RegistrationDate", "");
        if (d.length() < 10 || !emp.equals(r.get("EmployeeID")) || !company.equals(r.get("Company"))) return false;
        LocalDate day = LocalDate.parse(d.substring(0, 10));
        return !day.isBefore(monday) && day.isBefore(monday.plusDays(7));
    }

    /** The lines of an origin with this sequence number (and day, when given). */
    static List<Map<String, String>> lines(List<Map<String, String>> list, String origin, String emp, String seq, String day) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> r : list) {
            if (origin.equals(r.get("Origin")) && emp.equals(r.get("EmployeeID")) && seq.equals(r.get("SequenceNumber"))
                    && (day == null || day.isEmpty() || r.getOrDefault("StartDate", "").startsWith(day))) result.add(r);
        }
        return result;
    }

    /** Total, regular, overtime and approved hours of an employee in a week; overtime by the labor type's HourType. */
    double[] totals(String emp, String company, LocalDate monday) {
        double[] t = new double[4];
        for (Map<String, String> h : hours) {
            if (!mine(h, emp, company, monday)) continue;
            double v = Double.parseDouble(h.get("LaborTime"));
            t[0] += v;
            t["Overtime".equalsIgnoreCase(find("HourType", "LaborTypeID", h.get("LaborType"))) ? 2 : 1] += v;
            if ("true".equals(h.get("Approved"))) t[3] += v;
        }
        return t;
    }

    double expenseTotal(String emp, String company, LocalDate monday) {
        double t = 0;
        for (Map<String, String> x : expenses) if (mine(x, emp, company, monday)) t += Double.parseDouble(x.getOrDefault("ExpenseAmount", "0"));
        return t;
    }
}
