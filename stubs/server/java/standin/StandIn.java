/*
 * Stand-in for the app's server (the company's ASMX/WCF business back end and its company-lookup
 * service), which can't be had. A small HTTP server on the JDK's own com.sun.net.httpserver,
 * bound to 127.0.0.1 only, serving every service path from one origin: the company lookup answers
 * Mobile_Url = Site_Url = this server's own address. Its records come from a seed file read at
 * start (stubs/server/seed.json) and from what the app posts.
 *
 * A request is routed on the last segment of its path (the method name, whatever the service
 * prefix) through ROUTES, a table of method name -> shape + record table + field specs. Methods
 * that share a shape share a handler. Field specs: "param=Field" keeps the rows whose Field equals
 * the posted param; "param~Field" keeps the rows whose Field contains it (a blank param keeps
 * all); "param>Field" stores a posted param under Field; "#Field" names the key that an add
 * gives; "Label:Field=value" counts rows.
 * Replies are wrapped as the app parses them: form posts get
 * <string xmlns="http://tempuri.org/">PAYLOAD</string>, JSON posts get {"d": PAYLOAD}.
 * Any other GET (the cookie-login page, yard pages) gets a small HTML page with a session cookie,
 * and images a small PNG made here.
 *
 * Run: java standin.StandIn <port> [seed.json]. Tests: StandIn.start(0, seed), then url(),
 * received(method), rows(table), stop().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandIn {

    /** A handler for all methods of one shape. */
    interface Shape {
        JsonElement reply(StandIn server, Route route, JsonObject posted);
    }

    static final class Route {
        final String method, table;
        final String[] specs;
        final Shape shape;

        Route(String method, Shape shape, String table, String... specs) {
            this.method = method;
            this.shape = shape;
            this.table = table;
            this.specs = specs;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        // Start path: company lookup, login (also the master-data refresh), device, logout.
        route("GetCompanyUrl", StandIn::companyUrl, "Companies", "pstrVerificationCode=Verification_Code");
        route("GetStatusTaskActionForMob", StandIn::login, "Users", "pstrUserID=User_ID", "pstrPass=Password");
        route("AddDeviceDetails", StandIn::save, "Devices", "#IDevice", "pintCompanyCode>Company_Code", "pstrEmployeeID>Employee_ID",
                "pstrDeviceID>Device_ID", "pintDeviceType>Device_Type");
        route("logoutTechnician", StandIn::delete, "Sessions", "UserID=User_ID");
        // Dashboard.
        route("GetWoCount", StandIn::count, "WorkOrders", "CompanyCode=Company_Code", "EmployeeCode=Employee_ID",
                "Assigned:WO_Status_Type=1", "InProgress:WO_Status_Type=4", "Completed:WO_Status_Type=3");
        route("getEmployeeLoginDetails", StandIn::dataSet, "Attendance", "CompanyCode=Company_Code", "UserID=User_ID");
        route("getPriorityCode", StandIn::array, "Priorities", "companyCode=Company_Code", "SearchTerm~WO_Priority_Description");
        route("GetModels", StandIn::dataSet, "Models", "CompanyCode=Company_Code");
        // Dashboard, drawer and settings.
        route("GetWoCountDetails", StandIn::countDetails, "WorkOrders", "CompanyCode=Company_Code", "EmployeeCode=Employee_ID",
                "2:WO_Status_Type=1", "3:WO_Status_Type=4", "1:WO_Status_Type=3");
        route("getNotificationLog", StandIn::dataSet, "Notifications", "pintCompany_Code=Company_Code", "UserID=User_ID");
        route("UploadFile", StandIn::upload, "Uploads", "userAcceptanceModel");
        route("GetServiceLocInventory", StandIn::dataSet, "LocationInventory", "pintCompanyCode=Company_Code",
                "pintILocationID=ILocation_Id", "pstrPartNo~Part_No");
        // Attendance, clocking, time summary, work requests, part requests, WO templates.
        route("AddUpdtEmpAttendance", StandIn::attendance, "AttendancePunches");
        // "Open" is never posted, so it keeps the entries without an end: the open clock-ins.
        route("GetClockedInWo", StandIn::dataSet, "TimeEntries", "CompanyCode=Company_Code", "EmployeeID=Employee_ID", "Open=End_Date_Time");
        route("GetWOTaskList", StandIn::dataSet, "WOTasks", "CompanyCode=Company_Code", "WoNo=Wo_No", "TaskCode~Task_Code");
        route("AddTimeEntry", StandIn::timeEntry, "TimeEntries");
        route("TimeEntrySearch", StandIn::timeSummary, "TimeEntries", "CompanyCode=Company_Code", "Employee_ID=Employee_ID", "WoNo~WO_No");
        route("getEQSerialHelp", StandIn::array, "Equipment", "companyCode=Company_Code", "SearchTerm~Serial_No");
        route("AddWorkRequestFromMobile", StandIn::save, "WorkRequests", "#IWorkRequest", "companyCode>Company_Code", "EQSerialNo>Serial_No",
                "WorkRequestDescription>Description", "DateTimeOfRequest>Request_Date", "createUserID>User_ID");
        route("GetPendingRequests", StandIn::dataSet, "PartRequests", "CompanyCode=Company_Code", "UserID=User_ID");
        route("GetPartDetailsForRequest", StandIn::dataSet, "PartRequestItems", "IRequestID=IRequest_ID", "IWoNo=IWo_No");
        route("AddTechPartReqRecStatus", StandIn::partsReceived, "PartRequestItems");
        route("getWorkorderTemplate", StandIn::dataSet, "WoTemplates", "CompanyCode=Company_Code");
        route("generateWOFromTemplate", StandIn::fromTemplate, "WorkOrders");
        // Work orders.
        // WO tasks, instructions, parts and employees.
        // Equipment, meters, history, PM, notes, attachments, time cards, inspection.
        // Quotes, invoices, customer acceptance, payment authorisation.
        // Parts, vendors, purchase orders, inventory.
        // Yard and parking, shunting, containers, shipping manifests, warehouse map, chat.
    }

    static void route(String method, Shape shape, String table, String... specs) {
        ROUTES.put(method.toLowerCase(), new Route(method, shape, table, specs));
    }

    /** Images by path prefix, each a solid colour: company logo, technician photo. */
    private static final String[][] IMAGES = {{"/web/rdlcimage/", "1565C0"}, {"/attachment/technician/", "2E7D32"}};

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        StandIn standIn = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("Server stand-in at " + standIn.url());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the records of the seed file. */
    public static StandIn start(int port, Path seed) throws IOException {
        StandIn standIn = new StandIn();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            standIn.tables.put(table.getKey(), rowsOf(table.getValue()));
        }
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** What was sent to a method (or page) so far, one object of posted values per request. */
    public synchronized List<JsonObject> received(String method) {
        return new ArrayList<>(received.getOrDefault(method, new ArrayList<>()));
    }

    /** The live rows of a record table (created empty if missing). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString());
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).trim();
        boolean json = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("json");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject posted = json && !body.trim().isEmpty() ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        decodeForm(exchange.getRequestURI().getRawQuery(), posted);
        if (!json) decodeForm(body, posted);
        Route route = ROUTES.get(name.toLowerCase());
        received.computeIfAbsent(route != null ? route.method : name, key -> new ArrayList<>()).add(posted);

        if (route != null && "POST".equals(exchange.getRequestMethod())) {
            JsonElement payload = route.shape.reply(this, route, posted);
            if (json) {
                JsonObject d = new JsonObject();
                d.add("d", payload);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(d));
            } else {
                String text = payload.isJsonPrimitive() ? payload.getAsString() : GSON.toJson(payload);
                send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                        + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>");
            }
        } else if (image(path) != null) {
            send(exchange, 200, "image/png", image(path));
        } else if ("GET".equals(exchange.getRequestMethod()) || name.contains(".")) {
            exchange.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + UUID.randomUUID() + "; path=/");
            send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>" + name + "</p></body></html>");
        } else {
            send(exchange, 500, "text/plain; charset=utf-8", "Unknown web method " + name + ".");
        }
    }

    // ---- shapes ----

    /** The company's server URLs, all this server's own origin; "error" for an unknown code. */
    private static JsonElement companyUrl(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject table = found.get(0).deepCopy();
        table.addProperty("Mobile_Url", server.url());
        table.addProperty("Site_Url", server.url());
        return dataSetOf(table);
    }

    /** User row (without its password, with a new session token) plus the master tables Table1..Table32. */
    private static JsonElement login(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject user = found.get(0).deepCopy();
        user.remove("Password");
        for (JsonObject company : server.rows("Companies")) {
            if (same(company.get("Company_Code"), user.get("Company_Code"))) user.add("Company_Name", company.get("Company_Name"));
        }
        JsonObject session = new JsonObject();
        session.add("User_ID", user.get("User_ID"));
        session.add("Device_ID", posted.get("DeviceID"));
        session.addProperty("Token", UUID.randomUUID().toString());
        server.rows("Sessions").add(session);
        user.add("Token", session.get("Token"));
        JsonObject dataSet = new JsonObject();
        dataSet.add("Table", user);
        for (int i = 1; i <= 32; i++) {
            List<JsonObject> rows = server.tables.get("Table" + i);
            if (rows != null && !rows.isEmpty()) dataSet.add("Table" + i, rows.size() == 1 ? rows.get(0) : GSON.toJsonTree(rows));
        }
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    /** Add or edit: the posted values (stored under their mapped names) go into the table; replies the row's key. */
    private static JsonElement save(StandIn server, Route route, JsonObject posted) {
        Map<String, String> names = new HashMap<>();
        for (String spec : route.specs) {
            String[] mapping = spec.split(">");
            if (mapping.length == 2) names.put(mapping[0], mapping[1]);
        }
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> value : posted.entrySet()) row.add(names.getOrDefault(value.getKey(), value.getKey()), value.getValue());
        String key = "";
        for (String spec : route.specs) if (spec.startsWith("#")) key = spec.substring(1);
        List<JsonObject> rows = server.rows(route.table);
        for (JsonObject old : rows) {
            if (row.has(key) && same(old.get(key), row.get(key))) {
                for (Map.Entry<String, JsonElement> value : row.entrySet()) old.add(value.getKey(), value.getValue());
                return old.get(key);
            }
        }
        int next = 1;
        for (JsonObject old : rows) next = Math.max(next, old.has(key) ? old.get(key).getAsInt() + 1 : next);
        row.addProperty(key, next);
        rows.add(row);
        return new JsonPrimitive(String.valueOf(next));
    }

    /** Removes the matching rows. */
    private static JsonElement delete(StandIn server, Route route, JsonObject posted) {
        server.rows(route.table).removeAll(server.find(route, posted));
        return new JsonPrimitive("Success");
    }

    /** Matching rows as a DataSet: {"NewDataSet":{"Table": row or [rows]}}, or {"NewDataSet":{}}. */
    private static JsonElement dataSet(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (!found.isEmpty()) return dataSetOf(found.size() == 1 ? found.get(0) : GSON.toJsonTree(found));
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", new JsonObject());
        return reply;
    }

    /** Matching rows as a bare array. */
    private static JsonElement array(StandIn server, Route route, JsonObject posted) {
        return GSON.toJsonTree(server.find(route, posted));
    }

    /** One row of counts over the matching rows, per "Label:Field=value" spec. */
    private static JsonElement count(StandIn server, Route route, JsonObject posted) {
        JsonObject counts = new JsonObject();
        List<JsonObject> found = server.find(route, posted);
        for (String spec : route.specs) {
            if (!spec.contains(":")) continue;
            String[] label = spec.split(":"), test = label[1].split("=");
            int n = 0;
            for (JsonObject row : found) if (same(row.get(test[0]), new JsonPrimitive(test[1]))) n++;
            counts.addProperty(label[0], String.valueOf(n));
        }
        return dataSetOf(counts);
    }

    // ---- helpers ----

    /** Rows of the route's table kept by its "param=Field" and "param~Field" specs. */
    private List<JsonObject> find(Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(route.table)) {
            boolean keep = true;
            for (String spec : route.specs) {
                if (spec.contains(":") || spec.contains(">") || spec.startsWith("#")) continue;
                boolean contains = spec.contains("~");
                String[] pair = spec.split(contains ? "~" : "=");
                JsonElement value = posted.get(pair[0]);
                String text = value == null || value.isJsonNull() ? "" : value.getAsString();
                JsonElement field = row.get(pair[1]);
                String fieldText = field == null || field.isJsonNull() ? "" : field.getAsString();
                keep &= contains ? fieldText.toLowerCase().contains(text.toLowerCase()) : fieldText.equals(text);
            }
            if (keep) found.add(row);
        }
        return found;
    }

    private static JsonObject dataSetOf(JsonElement table) {
        JsonObject dataSet = new JsonObject();
        dataSet.add("Table", table);
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    private static List<JsonObject> rowsOf(JsonElement value) {
        List<JsonObject> rows = new ArrayList<>();
        if (value.isJsonObject()) rows.add(value.getAsJsonObject());
        if (value.isJsonArray()) for (JsonElement row : value.getAsJsonArray()) rows.add(row.getAsJsonObject());
        return rows;
    }

    /** Form or query values; the app sends "&" as "#|#". */
    private static void decodeForm(String form, JsonObject into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).replace("#|#", "&");
            into.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), value);
        }
    }

    /** A 16x16 PNG in the colour of the path's image kind, or null when the path is no image. */
    private static byte[] image(String path) throws IOException {
        for (String[] kind : IMAGES) {
            if (path.toLowerCase().startsWith(kind[0])) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, Integer.parseInt(kind[1], 16));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Dashboard, drawer and settings.

    /** The rows of the count whose label is the posted Mode, as a DataSet (see dataSet). */
    private static JsonElement countDetails(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (String spec : route.specs) {
            String[] label = spec.split(":");
            if (label.length < 2 || !label[0].equals(posted.has("Mode") ? posted.get("Mode").getAsString() : "")) continue;
            String[] test = label[1].split("=");
            for (JsonObject row : server.find(route, posted)) if (same(row.get(test[0]), new JsonPrimitive(test[1]))) found.add(row);
        }
        JsonObject dataSet = new JsonObject();
        if (!found.isEmpty()) dataSet.add("Table", found.size() == 1 ? found.get(0) : GSON.toJsonTree(found));
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    /** An upload: the model posted under the route's spec is stored; "Error" when a file in it has no data. */
    private static JsonElement upload(StandIn server, Route route, JsonObject posted) {
        JsonObject model = posted.has(route.specs[0]) ? posted.getAsJsonObject(route.specs[0]) : new JsonObject();
        JsonArray files = model.has("Attachments") ? model.getAsJsonArray("Attachments") : new JsonArray();
        for (JsonElement file : files) {
            JsonElement data = file.getAsJsonObject().get("FileData");
            if (data == null || data.getAsString().isEmpty()) return new JsonPrimitive("Error");
        }
        if (files.size() == 0) return new JsonPrimitive("Error");
        server.rows(route.table).add(model);
        return new JsonPrimitive("Success");
    }

    // ---- attendance, clocking, time summary, work requests, part requests, WO templates ----

    /**
     * An attendance punch: "-100" for an unknown employee; else it is stored and becomes the user's
     * Time In when there is none yet, else the Time Out, with the minutes worked in between.
     */
    private static JsonElement attendance(StandIn server, Route route, JsonObject posted) {
        JsonObject user = null, day = null, reply = new JsonObject();
        for (JsonObject row : server.rows("Users")) if (same(row.get("Employee_ID"), posted.get("pstrEmployeeID"))) user = row;
        if (user == null) return new JsonPrimitive("-100");
        server.rows(route.table).add(posted);
        for (JsonObject row : server.rows("Attendance")) if (same(row.get("User_ID"), user.get("User_ID"))) day = row;
        String time = field(posted, "pstrTime");
        if (day == null) {
            day = new JsonObject();
            day.add("Company_Code", user.get("Company_Code"));
            day.add("User_ID", user.get("User_ID"));
            day.addProperty("InTime", time);
            day.addProperty("OutTime", "");
            day.addProperty("MinutesWorked", 0);
            server.rows("Attendance").add(day);
            reply.addProperty("description", "Time In recorded at " + time);
        } else {
            day.addProperty("OutTime", time);
            day.addProperty("MinutesWorked", Math.max(0, minutes("1/1/2000 " + field(day, "InTime"), "1/1/2000 " + time)));
            reply.addProperty("description", "Time Out recorded at " + time);
        }
        return reply;
    }

    /**
     * Clocks the employee in on a WO and task (pintIWoTaskCode, 0 = none): {"success":"1"}, or out of
     * the open entry on that WO and task: "2". Refusals: -100 unknown employee, -101 unknown WO,
     * -102 unknown task, -103 WO neither open nor in progress, -105 clocked in elsewhere.
     */
    private static JsonElement timeEntry(StandIn server, Route route, JsonObject posted) {
        JsonObject wo = null, task = null, open = null, reply = new JsonObject();
        String taskNo = field(posted, "pintIWoTaskCode"), when = field(posted, "pstrDateWorked") + " " + field(posted, "pstrTime");
        boolean employee = false;
        for (JsonObject row : server.rows("Users")) employee |= same(row.get("Employee_ID"), posted.get("pstrEmployeeID"));
        for (JsonObject row : server.rows("WorkOrders")) if (same(row.get("Wo_No"), posted.get("pstrWO_No"))) wo = row;
        for (JsonObject row : server.rows("WOTasks")) {
            if (wo != null && same(row.get("IWO_No"), wo.get("IWO_No")) && field(row, "IWO_Task_No").equals(taskNo)) task = row;
        }
        for (JsonObject row : server.rows(route.table)) {
            if (same(row.get("Employee_ID"), posted.get("pstrEmployeeID")) && field(row, "End_Date_Time").isEmpty()) open = row;
        }
        String status = wo == null ? "" : field(wo, "WO_Status_Type");
        String code = !employee ? "-100" : wo == null ? "-101" : task == null && !"0".equals(taskNo) ? "-102"
                : !"1".equals(status) && !"4".equals(status) ? "-103" : open == null ? "1"
                : same(open.get("WO_No"), wo.get("Wo_No")) && field(open, "IWO_Task_No").equals(taskNo) ? "2" : "-105";
        if ("2".equals(code)) {
            long worked = minutes(field(open, "StartDateTime"), when);
            open.addProperty("End_Date_Time", when);
            open.addProperty("Total_Time", String.format("%02d:%02d", worked / 60, worked % 60));
        } else if ("1".equals(code)) {
            JsonObject entry = new JsonObject();
            entry.add("Company_Code", wo.get("Company_Code"));
            entry.add("Employee_ID", posted.get("pstrEmployeeID"));
            entry.add("IWO_No", wo.get("IWO_No"));
            entry.add("WO_No", wo.get("Wo_No"));
            entry.addProperty("IWO_Task_No", taskNo);
            entry.addProperty("IWO_Task_SOP_Sr_No", "0");
            entry.addProperty("Task_Code", task == null ? "0" : field(task, "Task_Code"));
            entry.addProperty("SRT_Hours", task == null ? "0" : field(task, "SRT_Hours"));
            entry.add("Date_Worked", posted.get("pstrDateWorked"));
            entry.addProperty("StartDateTime", when);
            entry.addProperty("Start_Date_Time", when);
            entry.addProperty("End_Date_Time", "");
            entry.addProperty("Total_Time", "");
            server.rows(route.table).add(entry);
        }
        reply.addProperty("success", code);
        return reply;
    }

    /** The matching time entries whose day lies in StartDate..EndDate (MM/dd/yyyy, a blank bound is open). */
    private static JsonElement timeSummary(StandIn server, Route route, JsonObject posted) {
        JsonArray found = new JsonArray();
        String from = yearFirst(field(posted, "StartDate")), to = yearFirst(field(posted, "EndDate"));
        for (JsonObject row : server.find(route, posted)) {
            String day = yearFirst(field(row, "Date_Worked"));
            if (day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0)) found.add(row);
        }
        if (found.size() > 0) return dataSetOf(found.size() == 1 ? found.get(0) : found);
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", new JsonObject());
        return reply;
    }

    /** JSON RecievingStatusList: sets Is_Recieved on each listed part of the request. */
    private static JsonElement partsReceived(StandIn server, Route route, JsonObject posted) {
        for (JsonElement status : posted.getAsJsonArray("RecievingStatusList")) {
            JsonObject part = status.getAsJsonObject();
            for (JsonObject row : server.rows(route.table)) {
                if (same(row.get("IRequest_ID"), part.get("IRequest_ID")) && same(row.get("Part_Sr_No"), part.get("Part_Sr_No"))) {
                    row.add("Is_Recieved", part.get("Is_Recieved"));
                }
            }
        }
        return new JsonPrimitive("Success");
    }

    /**
     * A new open WO copied from the template WO (posted "workorder") with the chosen customer
     * (Customer_ID) and equipment (EQ_Code), for the user; replies "Wo_No|IWO_No", or "error|..."
     * when there is no such template.
     */
    private static JsonElement fromTemplate(StandIn server, Route route, JsonObject posted) {
        JsonObject template = null, user = null;
        for (JsonObject row : server.rows("WoTemplates")) if (same(row.get("WO_NO"), posted.get("workorder"))) template = row;
        for (JsonObject row : server.rows(route.table)) if (template != null && same(row.get("IWO_No"), template.get("IWO_NO"))) template = row;
        if (template == null || !template.has("Wo_No")) return new JsonPrimitive("error|No WO template " + field(posted, "workorder"));
        for (JsonObject row : server.rows("Users")) if (same(row.get("User_ID"), posted.get("UserID"))) user = row;
        JsonObject wo = template.deepCopy();
        int next = 1;
        for (JsonObject row : server.rows(route.table)) next = Math.max(next, row.get("IWO_No").getAsInt() + 1);
        wo.addProperty("IWO_No", next);
        wo.addProperty("Wo_No", "WO-" + (1000 + next));
        wo.addProperty("GUID", UUID.randomUUID().toString());
        wo.addProperty("IWO_Status_Code", "1");
        wo.addProperty("WO_Status_Type", "1");
        wo.addProperty("WO_Status_Description", "Open");
        wo.add("Employee_ID", user == null ? new JsonPrimitive("") : user.get("Employee_ID"));
        for (JsonObject row : server.rows("Customers")) {
            if (same(row.get("Customer_ID"), posted.get("CustomerID"))) {
                wo.add("ICustomer_ID", row.get("ICustomer_ID"));
                wo.add("Customer_Name", row.get("Company_Name"));
            }
        }
        for (JsonObject row : server.rows("Equipment")) {
            if (same(row.get("EQ_Code"), posted.get("EqCode"))) {
                wo.add("IEQ_Code", row.get("IEQ_Code"));
                wo.add("EQ_Code", row.get("EQ_Code"));
                wo.add("Serial_No", row.get("Serial_No"));
            }
        }
        server.rows(route.table).add(wo);
        return new JsonPrimitive(wo.get("Wo_No").getAsString() + "|" + next);
    }

    private static String field(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Minutes from one "M/d/yyyy H:m" time to another. */
    private static long minutes(String from, String to) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy H:m");
        return java.time.Duration.between(java.time.LocalDateTime.parse(from.trim(), format), java.time.LocalDateTime.parse(to.trim(), format)).toMinutes();
    }

    /** "MM/dd/yyyy" as "yyyyMMdd" (comparable text); "" for a blank date. */
    private static String yearFirst(String date) {
        String[] part = date.split("/");
        return part.length < 3 ? "" : part[2] + part[0] + part[1];
    }
}
