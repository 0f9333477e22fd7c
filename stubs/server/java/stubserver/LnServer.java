/*
 * Stands in for the LN server (HoursRegistration, Department_v2, UOM_v2, Currency_v2 and Company SOAP
 * services), the ION gateway's version and user-info endpoints and IDM documents. HTTPS on localhost
 * at a port chosen at start; every reply is computed from ln-data.json and what the app sent (LnStore).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import static stubserver.LnStore.str;

public final class LnServer {
    private static final String PASS = "changeit", JSON = "application/json", XML = "text/xml; charset=utf-8";
    private static final String ENV = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>";
    private static final List<String> HOURS = Arrays.asList("GeneralHours", "ProjectHours", "ProductionOrderHours",
            "ProjectPCSHours", "ServiceOrderHours", "WorkOrderHours");
    private static final List<String> EXPENSES = Arrays.asList("GeneralExpenses", "ProjectExpenses");
    private static final Map<String, String> FIELDS = new HashMap<>(), ASSIGNMENTS = new HashMap<>();
    private static final LnStore STORE = new LnStore();
    private static final Set<String> REFUSED = ConcurrentHashMap.newKeySet();
    private static volatile boolean idmForbidden;
    private static volatile String failure;
    private static HttpsServer server;

    static {
        String order = "OrderID OrderDescription ActivityLine ActivityDescription ";
        String service = "Line Task TaskDescription StartDate LaborTime WTS WTSDescription LaborType LaborTypeDescription HourType Text Approved Processed SequenceNumber";
        String project = "Project ProjectDescription Activity ActivityDescription Element ElementDescription Extension ExtensionDescription ";
        FIELDS.put("GeneralHours", "Task TaskDescription LaborTime SequenceNumber StartDate LaborType LaborTypeDescription HourType Approved Processed Text DepartmentID DepartmentDescription");
        FIELDS.put("ProjectHours", project + "LaborType LaborTypeDescription HourType Task TaskDescription StartDate Text RejectText Approved Submitted Processed Rejected LaborTime SequenceNumber");
        FIELDS.put("ProjectPCSHours", "ProjectPCSID ProjectPCSDescription Activity ActivityDescription Task TaskDescription WorkCenter WorkCenterDescription Machine MachineDescription "
                + "MachineTime LaborTime StartDate WTS WTSDescription LaborType LaborTypeDescription HourType Text Approved Processed SequenceNumber");
        FIELDS.put("ProductionOrderHours", "OrderID Operation Task TaskDescription WorkCenter WorkCenterDescription Machine MachineDescription MachineTime LaborTime SequenceNumber "
                + "PercentageCompleted SetupTimeIndicator Approved Processed StartDate LaborType LaborTypeDescription HourType WTS WTSDescription Item ItemDescription Text");
        FIELDS.put("ServiceOrderHours", order + "CostType " + service);
        FIELDS.put("WorkOrderHours", order + service);
        FIELDS.put("GeneralExpenses", "ExpenseID ExpenseDescription DepartmentID DepartmentDescription SequenceNumber RegistrationDate Price Unit Quantity Currency ExpenseAmount Text Approved Processed");
        FIELDS.put("ProjectExpenses", "ExpenseID ExpenseDescription CostTypeID CostTypeDescription SequenceNumber " + project
                + "RegistrationDate Price Unit Quantity Currency ExpenseAmount Text Approved Processed Submitted");
        String[] types = {"general", "GeneralAssignments", "project", "ProjectAssignments", "pcs.project", "ProjectPCSAssignments",
            "prod.order", "ProductionAssignments", "serv.order", "ServiceAssignments", "main.order", "WorkOrderAssignments"};
        for (int i = 0; i < types.length; i += 2) ASSIGNMENTS.put(types[i], types[i + 1]);
    }

    private LnServer() {
    }

    /** A SOAP fault (HTTP 500) with this faultstring. */
    private static final class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    /** Starts the server on a free port unless it runs; returns the base URL https://localhost:PORT. */
    public static synchronized String start() {
        if (server == null) {
            try (InputStream in = LnServer.class.getResourceAsStream("/ln-server.p12")) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, PASS.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, PASS.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", LnServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "ln-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException("LN stand-in server did not start", e);
            }
        }
        return url();
    }

    public static synchronized int port() {
        if (server == null) throw new IllegalStateException("LN stand-in server is not running");
        return server.getAddress().getPort();
    }

    public static String url() {
        return "https://localhost:" + port();
    }

    public static String tenant() {
        synchronized (STORE) {
            return str(STORE.data, "tenant");
        }
    }

    /** Back to the data file's state; forgets refused tokens. */
    public static void reset() {
        STORE.reset();
        REFUSED.clear();
        idmForbidden = false;
        failure = null;
    }

    /** Every request after this one gets a SOAP fault (HTTP 500) with this faultstring, until reset. */
    public static void failWith(String faultstring) {
        failure = faultstring;
    }

    /** While on, every IDM request gets 403 (the user has no IDM access). */
    public static void forbidIdm(boolean on) {
        idmForbidden = on;
    }

    /** Requests with "Authorization: Bearer token" get 401 from now on. */
    public static void refuseToken(String token) {
        REFUSED.add(token);
    }

    public static LnStore store() {
        return STORE;
    }

    /** The JSON of the QR code a user scans to add this server (keys of SettingsUtil.parseJSONServerData). */
    public static String qrJson() {
        String t = tenant();
        JsonObject o = obj("ci", t + "~LN_Hours_Android", "cs", "stand-in-secret", "iu", url(), "pu", url() + "/" + t + "/",
                "oa", "as/authorization.oauth2", "ot", "as/token.oauth2", "or", "as/revoke_token.oauth2",
                "ru", "com.branerix.LN.hoursregistration://oidc_callback", "ti", t, "ev", "STANDIN", "v", "1.0",
                "cn", "LN Hours Registration Android");
        JsonArray scopes = new JsonArray();
        scopes.add("openid");
        scopes.add("profile");
        o.add("sc", scopes);
        return o.toString();
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = XML;
        byte[] out;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
            byte[] in = buf.toByteArray();
            String path = ex.getRequestURI().getRawPath();
            String[] p = path.split("/");
            String rest = p.length > 2 ? String.join("/", Arrays.copyOfRange(p, 2, p.length)) : "";
            String token = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            Matcher stream = Pattern.compile("IDM/api/items/([^/]+)/resource/stream").matcher(rest);
            synchronized (STORE) {
                if (failure != null) throw new Fault(failure);
                if (p.length < 2) {
                    type = JSON;
                    out = utf8(obj("versionNumber", str(STORE.data, "versionNumber")));
                } else if (REFUSED.contains(token)) {
                    code = 401;
                    type = JSON;
                    out = utf8(obj("error", "invalid_token", "error_description", "The access token was refused"));
                } else if (!p[1].equals(str(STORE.data, "tenant"))) {
                    code = 404;
                    out = fault("Unknown tenant " + p[1]);
                } else if (rest.startsWith("LN/c4ws/services/") && p.length == 6) {
                    out = utf8(soap(p[5], in));
                } else if (rest.equals("Mingle/SocialService.Svc/User/Detail") || rest.equals("ifsservice/usermgt/v2/users/me")) {
                    type = JSON;
                    out = utf8(userInfo(rest.startsWith("ifs")));
                } else if (idmForbidden && rest.startsWith("IDM/")) {
                    code = 403;
                    type = JSON;
                    out = utf8(obj("error", "forbidden"));
                } else if (rest.equals("IDM/api/bc")) {
                    type = JSON;
                    out = utf8(upload(in));
                } else if (rest.equals("IDM/api/items/search")) {
                    type = JSON;
                    out = utf8(search(new String(in, StandardCharsets.UTF_8)));
                } else if (stream.matches() && doc(stream.group(1)) != null) {
                    LnStore.Doc d = doc(stream.group(1));
                    type = d.mimetype;
                    out = d.bytes;
                } else {
                    code = 404;
                    out = fault("Not found: " + path);
                }
            }
        } catch (Fault f) {
            code = 500;
            type = XML;
            out = fault(f.getMessage());
        } catch (Exception e) {
            code = 500;
            type = XML;
            out = fault(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] fault(String message) {
        return utf8(ENV + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + esc(message)
                + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
    }

    private static String soap(String service, byte[] in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(in));
        Element op = null;
        NodeList all = doc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength() && op == null; i++) {
            if (local(all.item(i)).equals("Body")) op = children((Element) all.item(i), null).stream().findFirst().orElse(null);
        }
        if (op == null) throw new Fault("The SOAP body holds no operation");
        String name = local(op);
        Node c = doc.getElementsByTagName("company").item(0);
        String company = c == null ? "" : c.getTextContent().trim();
        StringBuilder b = new StringBuilder();
        if (!service.equals("HoursRegistration")) {
            list(b, service, doc, service.equals("Company") ? "" : company);
        } else {
            Element hr = (Element) doc.getElementsByTagName("HoursRegistration").item(0);
            if (hr == null) throw new Fault("HoursRegistration is missing");
            company = company(company);
            b.append("<HoursRegistration>");
            switch (name) {
                case "Show": show(b, hr, company); break;
                case "Change": change(b, hr, company); break;
                case "DeleteHours": case "DeleteExpenses": delete(b, hr, company, name.equals("DeleteHours")); break;
                case "ApproveHours": case "UnApproveHours": approve(b, hr, company, name.equals("ApproveHours")); break;
                case "SubmitHours": case "RejectHours": submit(b, hr, company, name.equals("SubmitHours")); break;
                case "GetAssignments": assignments(b, hr); break;
                default: throw new Fault("Operation " + name + " is not supported");
            }
            b.append("</HoursRegistration>");
        }
        return ENV + "<ns:" + name + "Response xmlns:ns=\"http://www.branerix.com/businessinterface/" + service + "\"><" + name
                + "Response><DataArea>" + b + "</DataArea></" + name + "Response></ns:" + name + "Response></soapenv:Body></soapenv:Envelope>";
    }

    /** List of Company, Department_v2, UOM_v2 or Currency_v2 with the selected attributes, filtered by the or-ed comparisons. */
    private static void list(StringBuilder b, String service, Document doc, String company) {
        if (!service.equals("Company")) company(company);
        if (!(STORE.data.get(service) instanceof JsonArray)) throw new Fault("Service " + service + " does not exist");
        List<String> selected = texts(doc.getElementsByTagName("selectionAttribute"));
        List<String> names = texts(doc.getElementsByTagName("attributeName")), values = texts(doc.getElementsByTagName("instanceValue"));
        for (JsonObject row : LnStore.objects(STORE.data, service)) {
            boolean hit = names.isEmpty();
            for (int i = 0; i < names.size() && i < values.size(); i++) hit |= str(row, attribute(names.get(i))).equals(values.get(i));
            if (!hit) continue;
            b.append('<').append(service).append('>');
            for (String a : selected.isEmpty() ? new ArrayList<>(row.keySet()) : selected) el(b, attribute(a), str(row, attribute(a)));
            b.append("</").append(service).append('>');
        }
    }

    private static String attribute(String qualified) {
        return qualified.substring(qualified.indexOf('.') + 1);
    }

    private static void show(StringBuilder b, Element hr, String company) {
        LocalDate monday = week(hr);
        String user = STORE.user;
        if (!kid(hr, "TeamHours").isEmpty()) {
            team(b, hr, company, monday);
            return;
        }
        List<String> asked = kids(hr, "Origin"), group = kid(hr, "GetSundryCosts").isEmpty() ? HOURS : EXPENSES, selected = new ArrayList<>();
        for (String o : asked.isEmpty() ? STORE.origins : asked) if (group.contains(o)) selected.add(o);
        if (!asked.isEmpty() && kid(hr, "Action").isEmpty()) {
            STORE.origins.removeAll(group);
            STORE.origins.addAll(selected);
        }
        JsonObject emp = STORE.employee(user), master = STORE.data.getAsJsonObject("master");
        if (group == EXPENSES) {
            period(b, monday);
            el(b, "TotalExpenseAmount", fmt(STORE.expenseTotal(user, company, monday)));
            el(b, "Currency", str(STORE.company(company), "Currency"));
            for (String o : selected) el(b, "Origin", o);
            emit(b, "Defaults", STORE.data.get("expenseDefaults"), null);
            if (selected.contains("GeneralExpenses")) emit(b, "GeneralExpenseTypes", STORE.data.get("GeneralExpenseTypes"), null);
            if (selected.contains("ProjectExpenses")) {
                for (String k : new String[]{"ProjectParameters", "ProjectTasks", "Projects"}) emit(b, k, master.get(k), null);
                for (String k : new String[]{"CostTypes", "SundryCosts"}) emit(b, k, STORE.data.get(k), null);
            }
            records(b, STORE.expenses, user, company, monday, selected);
            return;
        }
        List<JsonObject> auths = LnStore.objects(emp, "ApprovalAuthorizations");
        el(b, "Company", company);
        el(b, "CompanyDesc", str(STORE.company(company), "CompanyDescription"));
        for (String k : new String[]{"EmployeeID", "EmployeeName", "EmployeePicture"}) el(b, k, str(emp, k));
        period(b, monday);
        el(b, "Manager", emp.has("Team"));
        el(b, "DepartmentID", str(emp, "DepartmentID"));
        el(b, "DepartmentDescription", STORE.find("description", "departmentCode", str(emp, "DepartmentID")));
        for (Map.Entry<String, JsonElement> en : STORE.data.getAsJsonObject("flags").entrySet()) el(b, en.getKey(), en.getValue().getAsString());
        el(b, "Employment", str(emp, "Employment"));
        el(b, "ApprovalAuthorizationEnabled", !auths.isEmpty());
        el(b, "ApprovalAuthorizationsCount", auths.size());
        emit(b, "ApprovalParameters", STORE.data.get("ApprovalParameters"), null);
        totals(b, STORE.totals(user, company, monday));
        for (String o : selected) el(b, "Origin", o);
        for (String o : STORE.origins) if (EXPENSES.contains(o)) el(b, "Origin", o);
        for (Map.Entry<String, JsonElement> en : master.entrySet()) emit(b, en.getKey(), en.getValue(), monday.plusDays(6));
        for (JsonObject a : auths) authorization(b, a, null, null);
        records(b, STORE.hours, user, company, monday, selected);
    }

    /** Show with TeamHours: one employee's week, the manager's team, or the employees of the asked approval authorizations. */
    private static void team(StringBuilder b, Element hr, String company, LocalDate monday) {
        String id = kid(hr, "EmployeeID");
        if (!id.isEmpty()) {
            JsonObject e = STORE.employee(employee(id));
            el(b, "EmployeeID", id);
            el(b, "EmployeeName", str(e, "EmployeeName"));
            period(b, monday);
            el(b, "Employment", str(e, "Employment"));
            totals(b, STORE.totals(id, company, monday));
            List<String> origins = kids(hr, "Origin");
            records(b, STORE.hours, id, company, monday, origins.isEmpty() ? HOURS : origins);
            return;
        }
        period(b, monday);
        JsonObject me = STORE.employee(STORE.user);
        List<Element> asked = children(hr, "ApprovalAuthorization");
        if (asked.isEmpty()) {
            if (me.has("Team")) for (JsonElement m : me.getAsJsonArray("Team")) employeeHours(b, "EmployeeHours", m.getAsString(), company, monday);
            return;
        }
        for (JsonObject a : LnStore.objects(me, "ApprovalAuthorizations")) {
            for (Element q : asked) {
                if (kid(q, "ApprovalAuthorizationProject").equals(str(a, "ApprovalAuthorizationProject"))
                        && kid(q, "ApprovalAuthorizationDepartment").equals(str(a, "ApprovalAuthorizationDepartment"))) {
                    authorization(b, a, company, monday);
                }
            }
        }
    }

    private static void authorization(StringBuilder b, JsonObject a, String company, LocalDate monday) {
        b.append("<ApprovalAuthorization>");
        for (String k : new String[]{"Project", "ProjectDescription", "Department", "DepartmentDescription"}) {
            el(b, "ApprovalAuthorization" + k, str(a, "ApprovalAuthorization" + k));
        }
        if (company != null) for (JsonElement m : a.getAsJsonArray("Employees")) employeeHours(b, "ApprovalEmployeeHours", m.getAsString(), company, monday);
        b.append("</ApprovalAuthorization>");
    }

    private static void employeeHours(StringBuilder b, String tag, String id, String company, LocalDate monday) {
        JsonObject e = STORE.employee(id);
        double[] t = STORE.totals(id, company, monday);
        b.append('<').append(tag).append('>');
        for (String k : new String[]{"EmployeeID", "EmployeeName", "Employment"}) el(b, k, str(e, k));
        el(b, "TotalHours", fmt(t[0]));
        el(b, "TotalHoursApproved", fmt(t[3]));
        el(b, "EmployeePicture", str(e, "EmployeePicture"));
        b.append("</").append(tag).append('>');
    }

    /**
     * Creates lines without SequenceNumber and updates the others. General and project lines are keyed by
     * (SequenceNumber, StartDate); LaborTime 0 removes that day. Echoes the stored lines in request order.
     */
    private static void change(StringBuilder b, Element hr, String company) {
        String emp = employee(kid(hr, "EmployeeID"));
        StringBuilder lines = new StringBuilder();
        boolean expenses = false;
        for (Element c : children(hr, null)) {
            String o = c.getTagName();
            boolean hour = HOURS.contains(o), byDay = o.equals("GeneralHours") || o.equals("ProjectHours");
            if (!hour && !EXPENSES.contains(o)) continue;
            expenses |= !hour;
            Map<String, String> f = new LinkedHashMap<>();
            for (Element field : children(c, null)) f.put(field.getTagName(), field.getTextContent().trim());
            double time = number(f.get(hour ? "LaborTime" : "ExpenseAmount"));
            String seq = f.getOrDefault("SequenceNumber", "");
            List<Map<String, String>> list = hour ? STORE.hours : STORE.expenses;
            Map<String, String> r = null;
            if (!seq.isEmpty()) {
                List<Map<String, String>> same = LnStore.lines(list, o, emp, seq, null), day = LnStore.lines(same, o, emp, seq, byDay ? f.get("StartDate") : null);
                if (same.isEmpty()) throw new Fault(o + " line " + seq + " does not exist");
                if (!day.isEmpty() && "true".equals(day.get(0).get("Processed"))) throw new Fault(o + " line " + seq + " is processed");
                r = day.isEmpty() ? null : day.get(0);
            }
            if (byDay && time == 0) {
                list.remove(r);
                continue;
            }
            if (r == null) {
                r = new LinkedHashMap<>();
                r.put("Origin", o);
                r.put("EmployeeID", emp);
                r.put("Company", company);
                list.add(r);
            }
            r.putAll(f);
            if (hour) r.putIfAbsent("LaborTime", "0.00");
            r.put("SequenceNumber", seq.isEmpty() ? String.valueOf(++STORE.nextSeq) : seq);
            record(lines, r);
        }
        LocalDate monday = week(hr);
        period(b, monday);
        el(b, "EmployeeID", emp);
        latest(b, emp, company, monday, expenses);
        b.append(lines);
    }

    private static void latest(StringBuilder b, String emp, String company, LocalDate monday, boolean expenses) {
        if (expenses) {
            b.append("<LatestExpenses>");
            el(b, "TotalExpenseAmount", fmt(STORE.expenseTotal(emp, company, monday)));
            b.append("</LatestExpenses>");
        } else {
            b.append("<LatestHours>");
            totals(b, STORE.totals(emp, company, monday));
            b.append("</LatestHours>");
        }
    }

    private static void delete(StringBuilder b, Element hr, String company, boolean hours) {
        String emp = employee(kid(hr, "EmployeeID"));
        List<Map<String, String>> list = hours ? STORE.hours : STORE.expenses;
        for (Element c : children(hr, null)) {
            String o = c.getTagName(), seq = kid(c, "SequenceNumber");
            if (!(hours ? HOURS : EXPENSES).contains(o)) continue;
            List<Map<String, String>> gone = LnStore.lines(list, o, emp, seq, kid(c, "StartDate"));
            if (gone.isEmpty()) throw new Fault(o + " line " + seq + " does not exist");
            for (Map<String, String> r : gone) if ("true".equals(r.get("Processed"))) throw new Fault(o + " line " + seq + " is processed");
            list.removeAll(gone);
        }
        LocalDate monday = week(hr);
        period(b, monday);
        el(b, "EmployeeID", emp);
        latest(b, emp, company, monday, !hours);
    }

    /** AllHoursIndicator true: every hour in the week of each listed employee; false: the listed lines of one employee. */
    private static void approve(StringBuilder b, Element hr, String company, boolean on) {
        LocalDate monday = week(hr);
        String emp = employee(kid(hr, "EmployeeID"));
        boolean all = Boolean.parseBoolean(kid(hr, "AllHoursIndicator"));
        List<String> emps = new ArrayList<>();
        for (Element e : children(hr, "EmployeeHours")) emps.add(employee(kid(e, "EmployeeID")));
        StringBuilder lines = new StringBuilder();
        for (Map<String, String> r : STORE.hours) {
            for (String e : all ? emps : Collections.<String>emptyList()) if (LnStore.mine(r, e, company, monday)) r.put("Approved", String.valueOf(on));
        }
        for (Element c : all ? Collections.<Element>emptyList() : children(hr, null)) {
            String o = c.getTagName(), seq = kid(c, "SequenceNumber");
            if (!HOURS.contains(o)) continue;
            List<Map<String, String>> hit = LnStore.lines(STORE.hours, o, emp, seq, null);
            if (hit.isEmpty()) throw new Fault(o + " line " + seq + " does not exist");
            for (Map<String, String> r : hit) r.put("Approved", String.valueOf(on));
            record(lines, hit.get(0));
        }
        period(b, monday);
        el(b, "EmployeeID", emp);
        for (String e : emps.isEmpty() ? Collections.singletonList(emp) : emps) {
            double[] t = STORE.totals(e, company, monday);
            b.append("<EmployeeHours>");
            el(b, "EmployeeID", e);
            el(b, "TotalHours", fmt(t[0]));
            el(b, "TotalHoursApproved", fmt(t[3]));
            b.append("</EmployeeHours>");
        }
        b.append(lines);
    }

    private static void submit(StringBuilder b, Element hr, String company, boolean submit) {
        String emp = employee(kid(hr, "EmployeeID"));
        period(b, week(hr));
        el(b, "EmployeeID", emp);
        for (Element c : children(hr, "ProjectHours")) {
            String seq = kid(c, "SequenceNumber");
            List<Map<String, String>> hit = LnStore.lines(STORE.hours, "ProjectHours", emp, seq, null);
            if (hit.isEmpty()) throw new Fault("ProjectHours line " + seq + " does not exist");
            for (Map<String, String> r : hit) {
                r.put("Submitted", String.valueOf(submit));
                r.put("Rejected", String.valueOf(!submit));
                r.put("RejectText", submit ? "" : kid(c, "RejectReason"));
                if (!submit) r.put("Approved", "false");
            }
            record(b, hit.get(0));
        }
    }

    /** The employee's assignments of each asked transaction type that overlap the week. */
    private static void assignments(StringBuilder b, Element hr) {
        String emp = employee(kid(hr, "EmployeeID"));
        LocalDate monday = week(hr);
        period(b, monday);
        el(b, "EmployeeID", emp);
        JsonObject mine = STORE.data.getAsJsonObject("assignments").getAsJsonObject(emp);
        for (String type : kids(hr, "TransactionType")) {
            String tag = ASSIGNMENTS.get(type);
            if (tag == null) throw new Fault("Transaction type " + type + " does not exist");
            for (JsonObject a : LnStore.objects(mine, tag)) {
                String start = str(a, "StartDate"), end = str(a, "EndDate").isEmpty() ? start : str(a, "EndDate");
                if (!day(start).isAfter(monday.plusDays(6)) && !day(end).isBefore(monday)) emit(b, tag, a, null);
            }
        }
    }

    private static String userInfo(boolean cloudSuiteMT) {
        JsonObject e = STORE.employee(STORE.user);
        JsonObject user = cloudSuiteMT ? obj("id", str(e, "GUID"), "ifsPersonId", str(e, "EmployeeID"))
                : obj("UserName", str(e, "EmployeeName"), "UserGUID", str(e, "GUID"));
        JsonArray a = new JsonArray();
        if (str(e, "GUID").isEmpty()) {
            a.add(obj("Message", "No user is known for this token"));
            return wrap("ErrorList", a).toString();
        }
        a.add(user);
        return (cloudSuiteMT ? wrap("response", wrap("userlist", a)) : wrap("UserDetailList", a)).toString();
    }

    private static String upload(byte[] in) {
        JsonObject item = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("item");
        if (item == null) throw new Fault("The request holds no item");
        LnStore.Doc d = new LnStore.Doc();
        d.entityName = str(item, "entityName");
        d.pid = d.entityName + "-" + (++STORE.nextPid) + "-1-LATEST";
        for (JsonObject a : LnStore.objects(item.getAsJsonObject("attrs"), "attr")) d.attrs.put(str(a, "name"), str(a, "value"));
        for (JsonObject r : LnStore.objects(item.getAsJsonObject("resrs"), "res")) {
            if (d.filename == null && !str(r, "base64").isEmpty()) {
                d.bytes = Base64.getMimeDecoder().decode(str(r, "base64"));
                d.filename = str(r, "filename");
                d.mimetype = str(r, "mimetype");
            }
        }
        STORE.docs.add(d);
        return wrap("item", item(d)).toString();
    }

    /** Query like /MDS_GenericDocument[@MDS_id1 = "E100" AND ...]: documents of that entity whose attributes all match. */
    private static String search(String query) {
        Matcher entity = Pattern.compile("/(\\w+)\\s*\\[").matcher(query);
        String name = entity.find() ? entity.group(1) : null;
        Map<String, String> wanted = new LinkedHashMap<>();
        for (Matcher m = Pattern.compile("@(\\w+)\\s*=\\s*\\\\?\"([^\"\\\\]*)").matcher(query); m.find(); ) wanted.put(m.group(1), m.group(2));
        JsonArray items = new JsonArray();
        for (LnStore.Doc d : STORE.docs) {
            boolean hit = name == null || name.equals(d.entityName);
            for (Map.Entry<String, String> w : wanted.entrySet()) hit &= w.getValue().equals(d.attrs.get(w.getKey()));
            if (hit && items.size() < 20) items.add(item(d));
        }
        return wrap("items", wrap("item", items)).toString();
    }

    private static JsonObject item(LnStore.Doc d) {
        JsonArray attrs = new JsonArray(), res = new JsonArray();
        for (Map.Entry<String, String> a : d.attrs.entrySet()) attrs.add(obj("name", a.getKey(), "value", a.getValue()));
        JsonObject r = obj("name", "ICMBase", "filename", d.filename, "mimetype", d.mimetype,
                "url", url() + "/" + tenant() + "/IDM/api/items/" + d.pid + "/resource/stream?%24webdav=false");
        r.addProperty("size", d.bytes.length);
        res.add(r);
        JsonObject o = obj("pid", d.pid, "entityName", d.entityName, "filename", d.filename);
        o.add("attrs", wrap("attr", attrs));
        o.add("resrs", wrap("res", res));
        return o;
    }

    private static LnStore.Doc doc(String pid) {
        for (LnStore.Doc d : STORE.docs) if (d.pid.equals(pid)) return d;
        return null;
    }

    private static void records(StringBuilder b, List<Map<String, String>> list, String emp, String company, LocalDate monday, List<String> origins) {
        for (Map<String, String> r : list) if (origins.contains(r.get("Origin")) && LnStore.mine(r, emp, company, monday)) record(b, r);
    }

    private static void record(StringBuilder b, Map<String, String> r) {
        String o = r.get("Origin");
        b.append('<').append(o).append('>');
        for (String f : FIELDS.get(o).split(" ")) el(b, f, value(r, f, EXPENSES.contains(o)));
        b.append("</").append(o).append('>');
    }

    private static String value(Map<String, String> r, String f, boolean expense) {
        String v = r.getOrDefault(f, "");
        switch (f) {
            case "Approved": case "Processed": case "Submitted": return expense ? ("true".equals(v) ? "yes" : "no") : String.valueOf("true".equals(v));
            case "Rejected": return "true".equals(v) ? "yes" : "no";
            case "MachineTime": return v.isEmpty() ? "0.00" : v;
            default: return !v.isEmpty() || !(f.endsWith("Description") || f.equals("HourType") || f.equals("Item")) ? v : describe(r, f);
        }
    }

    private static String describe(Map<String, String> r, String f) {
        switch (f) {
            case "TaskDescription":
                String task = STORE.find(f, "TaskID", r.get("Task"));
                return task.isEmpty() ? STORE.find(f, "Task", r.get("Task")) : task;
            case "LaborTypeDescription": case "HourType": return STORE.find(f, "LaborTypeID", r.get("LaborType"));
            case "DepartmentDescription": return STORE.find("description", "departmentCode", r.get("DepartmentID"));
            case "ActivityDescription":
                return r.containsKey("OrderID") ? STORE.find(f, "OrderID", r.get("OrderID"), "ActivityLine", r.get("ActivityLine"))
                        : STORE.find(f, "ActivityID", r.get("Activity"));
            case "ExpenseDescription":
                String expense = STORE.find(f, "ExpenseID", r.get("ExpenseID"));
                return expense.isEmpty() ? STORE.find("Description", "SundryCostID", r.get("ExpenseID")) : expense;
            case "CostTypeDescription": return STORE.find("Description", "Code", r.get("CostTypeID"));
            case "Item": case "ItemDescription": case "OrderDescription": return STORE.find(f, "OrderID", r.get("OrderID"));
            case "WTSDescription": return STORE.find(f, "WTSCode", r.get("WTS"));
            default:
                String key = f.substring(0, f.length() - "Description".length());
                return STORE.find(f, key + "ID", r.get(key.equals("ProjectPCS") ? "ProjectPCSID" : key));
        }
    }

    /** JSON as XML: object keys are element names, arrays repeat the element; rows starting after 'until' are left out. */
    private static void emit(StringBuilder b, String name, JsonElement v, LocalDate until) {
        if (v == null || v.isJsonNull()) return;
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) emit(b, name, x, until);
        } else if (v.isJsonObject()) {
            String start = str(v.getAsJsonObject(), "StartDate");
            if (until != null && !start.isEmpty() && day(start).isAfter(until)) return;
            b.append('<').append(name).append('>');
            for (Map.Entry<String, JsonElement> en : v.getAsJsonObject().entrySet()) emit(b, en.getKey(), en.getValue(), null);
            b.append("</").append(name).append('>');
        } else {
            el(b, name, v.getAsString());
        }
    }

    /** Monday of the week of Year/Period (the current week without them), moved by Action Next/Previous. */
    private static LocalDate week(Element hr) {
        int year = (int) number(kid(hr, "Year")), period = (int) number(kid(hr, "Period"));
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        if (year > 0 && period > 0) {
            monday = monday.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 1).with(IsoFields.WEEK_BASED_YEAR, year)
                    .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, period).with(DayOfWeek.MONDAY);
        }
        String action = kid(hr, "Action");
        return action.equals("Next") ? monday.plusWeeks(1) : action.equals("Previous") ? monday.minusWeeks(1) : monday;
    }

    private static void period(StringBuilder b, LocalDate monday) {
        el(b, "HeaderStartDate", monday);
        el(b, "HeaderEndDate", monday.plusDays(7));
        el(b, "Year", monday.get(IsoFields.WEEK_BASED_YEAR));
        el(b, "Period", monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
    }

    private static void totals(StringBuilder b, double[] t) {
        el(b, "TotalHours", fmt(t[0]));
        el(b, "RegularHours", fmt(t[1]));
        el(b, "OvertimeHours", fmt(t[2]));
    }

    private static String company(String number) {
        String c = number.isEmpty() ? str(STORE.data, "defaultCompany") : number;
        if (STORE.company(c) == null) throw new Fault("Company " + c + " does not exist");
        return c;
    }

    private static String employee(String id) {
        String e = id.isEmpty() ? STORE.user : id;
        if (STORE.employee(e) == null) throw new Fault("Employee " + e + " does not exist");
        return e;
    }

    private static double number(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fault("'" + s + "' is not a number");
        }
    }

    private static LocalDate day(String date) {
        return LocalDate.parse(date.substring(0, 10));
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String local(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** Direct child elements, all or those with this tag. */
    private static List<Element> children(Element e, String tag) {
        List<Element> result = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(n.getNodeName()))) result.add((Element) n);
        }
        return result;
    }

    private static List<String> kids(Element e, String tag) {
        List<String> result = new ArrayList<>();
        for (Element c : children(e, tag)) result.add(c.getTextContent().trim());
        return result;
    }

    private static String kid(Element e, String tag) {
        List<String> k = kids(e, tag);
        return k.isEmpty() ? "" : k.get(0);
    }

    private static List<String> texts(NodeList nodes) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) result.add(nodes.item(i).getTextContent().trim());
        return result;
    }

    private static void el(StringBuilder b, String name, Object value) {
        String s = value == null ? "" : String.valueOf(value);
        if (!s.isEmpty()) b.append('<').append(name).append('>').append(esc(s)).append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static byte[] utf8(Object s) {
        return String.valueOf(s).getBytes(StandardCharsets.UTF_8);
    }
}
