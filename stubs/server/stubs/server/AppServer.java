package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's own server (every https://<placeholder host>/v3/<module>/<name> endpoint the
 * app calls) and for the Microsoft Translator REST API (api.cognitive.microsofttranslator.com:
 * /translate, /dictionary/lookup, /dictionary/examples). It answers from the sample book in
 * stubs/server/data (book.json: the rows each endpoint hands out, keyed by the request parameter
 * named in "by"; dict.json: the bilingual word list; app.json: the newest app version with its
 * package, and the adverts; files/: audio, pictures, videos and that package), keeps what the app
 * stores per user in memory, takes no payment (orders stay unpaid) and refuses every activation and
 * service code. The app reaches it when the system
 * property app.server names it (e.g. http://127.0.0.1:8089). Start: AppServer.start(port), port 0
 * for a free one; or main [port].
 */
public final class AppServer {
    static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    static final String KEY = "local-translator-key", REGION = "local";
    final HttpServer http;
    final File dir;
    final JsonObject tables;
    final JsonArray dict;
    /** The newest app version (app.json), offered at sign-in when above the app's own; a test may raise it. */
    public long version;
    final String update;
    final JsonArray adverts;
    final Map<String, JsonObject> users = new HashMap<>();
    int nextUser = 10001, nextOrder = 1;
    /** Base URL of this server, e.g. http://127.0.0.1:8089. */
    public final String url;

    AppServer(int port, File dir) throws IOException {
        this.dir = dir;
        tables = JsonParser.parseString(read("book.json")).getAsJsonObject().getAsJsonObject("tables");
        dict = JsonParser.parseString(read("dict.json")).getAsJsonObject().getAsJsonArray("words");
        JsonObject app = JsonParser.parseString(read("app.json")).getAsJsonObject();
        version = app.get("version").getAsLong();
        update = app.get("file").getAsString();
        adverts = app.getAsJsonArray("adverts");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one), with the data in app.server.data or stubs/server/data. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port, new File(System.getProperty("app.server.data", "stubs/server/data")));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("app.server=" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url);
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
            Map<String, String> q = new HashMap<>();
            if (query != null) for (String kv : query.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            int v3 = path.indexOf("/v3/");
            if (path.equals("/files")) {
                File f = new File(dir, "files/" + q.getOrDefault("n", ""));
                if (q.getOrDefault("n", "").matches("[\\w.-]+") && f.isFile()) send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()), null);
                else send(ex, 404, "text/plain", "no such file".getBytes(), null);
            } else if (path.equals("/translate") || path.startsWith("/dictionary/")) {
                String key = ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
                if (key == null || key.isEmpty()) send(ex, 401, "application/json", "{\"error\":{\"code\":401000,\"message\":\"missing subscription key\"}}".getBytes(), null);
                else send(ex, 200, "application/json; charset=utf-8", translator(path, q, body).toString().getBytes(StandardCharsets.UTF_8), null);
            } else if (v3 >= 0 && "POST".equals(ex.getRequestMethod())) {
                app(ex, path.substring(v3 + 4), parts(ex, body));
            } else if (path.matches(".*/v3/Ufiles/download(max)?") && (path.endsWith("max") || update.equals(q.get("filename")))) {
                // the newest app's package, by its name (the app's own download) or as the newest (the browser's link)
                File f = new File(dir, "files/" + update);
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()), null);
            } else {
                // the app links: there is no other app here
                send(ex, 404, "text/plain", "no such file".getBytes(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(), null);
        } finally {
            ex.close();
        }
    }

    static String type(String n) {
        return n.endsWith(".png") ? "image/png" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    /** Sends a body; tail, when given, follows the JSON with the Json-Length/File-Length headers the app's download modes read. */
    static void send(HttpExchange ex, int code, String type, byte[] body, byte[] tail) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (tail != null) {
            ex.getResponseHeaders().set("Json-Length", String.valueOf(body.length));
            ex.getResponseHeaders().set("File-Length", String.valueOf(tail.length));
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            all.write(body);
            all.write(tail);
            body = all.toByteArray();
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** The multipart form the app posts: JsonData (the signed parameters), FileText, and one file part under "file". */
    static Map<String, byte[]> parts(HttpExchange ex, byte[] body) {
        Map<String, byte[]> m = new HashMap<>();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!ct.contains("boundary=")) return m;
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String p : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
            int h = p.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher n = NAME.matcher(p.substring(0, h));
            String name = n.find() && (n.group(1).equals("JsonData") || n.group(1).equals("FileText")) ? n.group(1) : "file";
            String v = p.substring(h + 4);
            m.put(name, (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1));
        }
        return m;
    }

    void app(HttpExchange ex, String name, Map<String, byte[]> parts) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (parts.containsKey("JsonData"))
            JsonParser.parseString(new String(parts.get("JsonData"), StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        String uid = p.getOrDefault("userid", "0");
        JsonObject u = users.computeIfAbsent(uid, k -> new JsonObject());
        int code = 0;
        String msg = "OK";
        byte[] file = null;
        JsonElement data;
        switch (name) {
            case "Serve/userlogin3": {
                // [userid, user index, book, book title, vip, expiry, newest app version, update file, then the number of units with
                // words, texts, exercises, dictation, listening, spoken English, songs, videos and notes, then the other columns'; at 28 the adverts]
                if (uid.equals("0")) u = users.computeIfAbsent(uid = String.valueOf(nextUser++), k -> new JsonObject());
                String book = !p.getOrDefault("bookid", "0").equals("0") ? p.get("bookid") : u.has("book") ? u.get("book").getAsString() : "0";
                JsonArray units = rows("bookdata/allunit", book), d = arr(Integer.parseInt(uid), Integer.parseInt(uid), Integer.parseInt(book), "", 0, "", version, update);
                JsonArray b = find("bookdata/getbooklist", 0, book);
                if (b != null) d.set(3, b.get(5));
                for (String c : new String[]{"is_word", "is_text", "is_exercise", "is_word2", "", "", "is_song", "is_video", "is_notes"}) {
                    int n = c.isEmpty() ? rows(d.size() == 12 ? "bookdata/listeningunit" : "bookdata/spokenunit", book).size() : 0;
                    for (JsonElement e : units) n += !c.isEmpty() && e.getAsJsonObject().get(c).getAsInt() > 0 ? 1 : 0;
                    d.add(n);
                }
                // then the other columns: units with point-reading, picture books, lessons and patterns, rhymes,
                // phonics units, phonetic sounds, letter groups, letter words and units with word videos (none without the book)
                d.add(flagged(units, "is_diandu2"));
                d.add(flagged(units, "is_hb"));
                d.add(flagged(units, "is_lesson"));
                d.add(flagged(units, "is_pattern"));
                for (String small : new String[]{"137", "511"}) d.add(b == null ? 0 : flagged(rows("bookdata/smallunit", small), null));
                int sounds = 0;
                for (Map.Entry<String, JsonElement> e : tables.getAsJsonObject("bookdata/oneword").entrySet())
                    sounds += e.getValue().isJsonArray() && e.getValue().getAsJsonArray().size() > 0
                            && !e.getValue().getAsJsonArray().get(0).getAsJsonArray().get(1).getAsString().isEmpty() ? 1 : 0;
                d.add(b == null ? 0 : sounds);
                d.add(b == null ? 0 : flagged(rows("bookdata/smallunit", "509"), null));
                d.add(b == null ? 0 : rows("bookdata/simplewords", "13577").size());
                int wordvideos = 0;
                for (JsonElement e : units) wordvideos += rows("worddata/wordvideolist", e.getAsJsonObject().get("_id").getAsString()).size() > 0 ? 1 : 0;
                d.add(wordvideos);
                d.add(rows(name, book).get(0)); // 27: the decoy letters that each letter keyboard adds
                d.add(adverts);
                data = d;
                break;
            }
            case "Serve/getlastdevice2": data = arr(Integer.parseInt(p.getOrDefault("userindex", "0")), 1); break;
            case "Serve/saveuserinfo": data = arr(Integer.parseInt(uid), Integer.parseInt(uid)); break;
            case "Serve/gethwkey": data = arr("", "local-speech-key", REGION, KEY, REGION); break;
            case "Serve/servicecode": code = 1; msg = "服务码无效。"; data = arr(); break;
            case "Serve/appinfo": msg = "请用购买时的微信或支付宝账号登录，找回您的购买记录。"; data = arr(); break;
            case "WXpay/findpay": case "ALIpay/findpay": case "ALIpay/findaliauth": code = 1; msg = "未找到您的付费信息。"; data = arr(); break;
            case "WXpay/qrcode": data = arr(uid, "0", ""); break;
            case "WXpay/wxreqpay": {
                JsonObject r = new JsonObject();
                r.addProperty("return_code", "SUCCESS");
                r.addProperty("result_code", "FAIL");
                r.addProperty("err_code_des", "示例服务不收款，订单未支付。");
                data = arr(0, "success", order(u, "NOTPAY"), r);
                break;
            }
            case "ALIpay/alireqpay": { // the order string goes to the Alipay SDK, whose stand-in answers unpaid
                String no = order(u, "WAIT_BUYER_PAY");
                data = arr(no, "out_trade_no=" + no + "&total_amount=" + p.getOrDefault("saleprice", "0"));
                break;
            }
            case "WXpay/getpaycode": case "ALIpay/getpaycode": {
                String no = order(u, name.startsWith("WX") ? "NOTPAY" : "WAIT_BUYER_PAY");
                data = arr(0, "success", no, url + "/v3/pay/order?no=" + no);
                break;
            }
            case "WXpay/querypay": case "ALIpay/querypay": { // an order's state, which never becomes paid
                JsonElement st = obj(u, "orders").get(p.getOrDefault("tradeno", ""));
                data = arr(st != null ? st : new JsonPrimitive(name.startsWith("WX") ? "NOTPAY" : "WAIT_BUYER_PAY"), 0, "", "");
                break;
            }
            case "wordbook/addword": {
                JsonObject b = obj(u, "wordbook");
                JsonArray w = find("bookdata/wordlist3", 0, p.get("wordid"));
                if (p.get("unitid").equals("-100")) b.remove(p.get("wordid"));
                else if (w != null) {
                    String from = ""; // the unit the word was added from
                    for (JsonElement x : rows("bookdata/allunit", p.get("bookid")))
                        if (x.getAsJsonObject().get("_id").getAsString().equals(p.get("unitid"))) from = x.getAsJsonObject().get("unitname").getAsString();
                    b.add(p.get("wordid"), wordbookRow(w, from));
                }
                else msg = "FAIL";
                data = arr();
                break;
            }
            case "wordbook/getwordbook": {
                int page = Integer.parseInt(p.getOrDefault("pageindex", "1")), size = Integer.parseInt(p.getOrDefault("pagesize", "20"));
                JsonArray all = new JsonArray(), items = new JsonArray();
                obj(u, "wordbook").entrySet().forEach(e -> all.add(e.getValue()));
                for (int i = Math.max(page - 1, 0) * size; i < all.size() && items.size() < size; i++) items.add(all.get(i));
                data = arr(page, size, all.size(), items.size(), items);
                break;
            }
            case "exerdata/addexercise": {
                JsonObject b = obj(u, "exerbook");
                if (p.get("unitid").equals("-400")) b.remove(p.get("exerid"));
                else b.addProperty(p.get("exerid"), b.size());
                data = arr();
                break;
            }
            case "exerdata/getexerbook": {
                JsonArray r = new JsonArray();
                for (Map.Entry<String, JsonElement> e : obj(u, "exerbook").entrySet()) {
                    JsonArray x = find("exerdata/exerlist", 0, e.getKey()), a = answer(u, "exer", e.getKey());
                    if (x != null) r.add(append(x, a.get(0), a.get(1), a.get(2)));
                }
                data = r;
                break;
            }
            case "exerdata/exerinit": case "userdata/listeninit": {
                JsonArray items = new JsonArray();
                for (int i = 0; i < Integer.parseInt(p.getOrDefault("size", "0")); i++) items.add(p.get("item" + i));
                obj(u, name.equals("exerdata/exerinit") ? "exerlast" : "listenlast").add(p.get("unitid"), items);
                data = arr();
                break;
            }
            case "exerdata/submitexer": case "userdata/submitlisten":
                obj(u, name.equals("exerdata/submitexer") ? "exer" : "listen").add(p.get("exerid"), arr(Integer.parseInt(p.get("score5")), p.get("score100"), p.get("answer")));
                data = arr();
                break;
            case "exerdata/getlastexer": case "exerdata/getlastlistening": {
                boolean ex0 = name.equals("exerdata/getlastexer");
                JsonArray r = new JsonArray(), items = obj(u, ex0 ? "exerlast" : "listenlast").getAsJsonArray(p.get("unitid"));
                if (items != null) for (JsonElement id : items) {
                    JsonArray x = find(ex0 ? "exerdata/exerlist" : "bookdata/listeninglist", 0, id.getAsString()), a = answer(u, ex0 ? "exer" : "listen", id.getAsString());
                    if (x == null) continue;
                    if (ex0) r.add(append(x, a.get(0), a.get(1), a.get(2)));
                    else {
                        JsonArray y = append(x), children = y.remove(9).getAsJsonArray();
                        r.add(append(y, "", a.get(0), a.get(1), a.get(2), children));
                    }
                }
                data = r;
                break;
            }
            case "exerdata/submitexerunit":
                obj(u, "unitscore").add(p.get("unitid"), arr(Integer.parseInt(p.get("unitid")), Integer.parseInt(p.get("score")), p.get("rightrate")));
                data = arr();
                break;
            case "exerdata/unitscore": {
                JsonArray r = new JsonArray();
                for (JsonElement x : rows("bookdata/allunit", p.get("bookid"))) {
                    JsonElement s = obj(u, "unitscore").get(x.getAsJsonObject().get("_id").getAsString());
                    if (s != null) r.add(s);
                }
                data = r;
                break;
            }
            case "userdata/submitword":
                obj(u, "wordscore").add(p.get("wordid"), arr(p.get("readscore"), p.get("writescore"), p.get("ex1score"), p.get("ex2score")));
                data = arr();
                break;
            case "bookdata/wordlist3": {
                JsonArray r = new JsonArray();
                for (JsonElement x : rows(name, p.get("unitid"))) {
                    JsonArray y = append(x.getAsJsonArray()), s = obj(u, "wordscore").getAsJsonArray(y.get(0).getAsString());
                    // read, write and the two exercises: score (tenths) at 33, 35, 37, 39, its stars (of 5) after it
                    if (s != null && y.size() > 40) for (int i = 0; i < 4; i++) {
                        y.set(33 + 2 * i, new JsonPrimitive(Integer.parseInt(s.get(i).getAsString())));
                        y.set(34 + 2 * i, new JsonPrimitive(Math.round(Integer.parseInt(s.get(i).getAsString()) / 200f)));
                    }
                    r.add(y);
                }
                data = r;
                break;
            }
            case "userdata/addvideo": {
                JsonObject b = obj(u, "videos");
                if (p.get("unitid").equals("-200")) b.remove(p.get("videoid"));
                else b.addProperty(p.get("videoid"), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                data = arr();
                break;
            }
            case "userdata/videobook": {
                JsonArray r = new JsonArray();
                for (Map.Entry<String, JsonElement> e : obj(u, "videos").entrySet()) {
                    JsonArray x = find("Lesson/videolist", 0, e.getKey());
                    if (x != null) r.add(append(x, e.getValue()));
                }
                data = arr(0, r.size(), r.size() > 0 ? 1 : 0, r.size(), r);
                break;
            }
            case "Lesson/findsong": {
                JsonArray r = new JsonArray();
                String s = p.getOrDefault("querystring", "").toLowerCase(Locale.ROOT);
                for (Map.Entry<String, JsonElement> e : tables.getAsJsonObject("Lesson/videolist").entrySet())
                    if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray())
                        if (x.getAsJsonArray().get(1).getAsString().toLowerCase(Locale.ROOT).contains(s)) r.add(x);
                data = r;
                break;
            }
            case "game/gamelinkfinish":
                obj(u, "games").add(p.get("gametype") + "/" + p.get("unitid"), arr(Integer.parseInt(p.get("rate")), Integer.parseInt(p.get("times"))));
                data = arr();
                break;
            case "game/gameunit": {
                // a first row of type 0 sums up the passed levels, then one row per unit: [unit, 1 (free) or -1 (to buy), name, rate (1/100 %), seconds]
                JsonArray r = new JsonArray();
                int passed = 0, rate = 0;
                for (JsonElement x : rows("bookdata/allunit", p.get("bookid"))) {
                    JsonObject unit = x.getAsJsonObject();
                    JsonArray g = obj(u, "games").getAsJsonArray(p.get("gametype") + "/" + unit.get("_id").getAsString());
                    r.add(arr(unit.get("_id").getAsInt(), unit.get("is_word").getAsInt() == 1 ? 1 : -1, unit.get("unitname").getAsString(), g == null ? 0 : g.get(0).getAsInt(), g == null ? 0 : g.get(1).getAsInt()));
                    if (g != null) { passed++; rate += g.get(0).getAsInt(); }
                }
                JsonArray all = arr(arr(0, 0, "", passed == 0 ? 0 : rate / passed, passed));
                all.addAll(r);
                data = all;
                break;
            }
            case "abdc/setwordlevel":
                obj(u, "levels").addProperty(p.get("wordid"), Integer.parseInt(p.get("wordlevel")));
                data = arr();
                break;
            case "abdc/abdcwords": {
                // the words of the units named in "units" whose level (as the user set it, 0 at first) is among "levels"
                JsonArray r = new JsonArray();
                String levels = p.getOrDefault("levels", "");
                Matcher m = Pattern.compile("\\d+").matcher(p.getOrDefault("units", ""));
                while (m.find()) for (JsonElement x : rows(name, m.group())) {
                    JsonElement l = obj(u, "levels").get(x.getAsJsonArray().get(0).getAsString());
                    JsonArray y = append(x.getAsJsonArray());
                    if (l != null) y.set(11, l);
                    if (levels.isEmpty() || levels.contains(y.get(11).getAsString())) r.add(y);
                }
                data = r;
                break;
            }
            case "exerdata/exerlist": {
                // the unit's exercises of the types in typelist, at most count of them
                JsonArray r = new JsonArray();
                String types = "," + p.getOrDefault("typelist", "").replaceAll("[^0-9,]", "") + ",";
                for (JsonElement x : rows(name, p.get("unitid")))
                    if ((types.length() < 3 || types.contains("," + x.getAsJsonArray().get(1).getAsString() + ","))
                            && r.size() < Integer.parseInt(p.getOrDefault("count", "99"))) r.add(x);
                data = r;
                break;
            }
            case "bookdata/orderlist": data = arr(); break; // the paid orders: none is ever paid here
            case "Ufiles/audioscore": data = score(parts.get("file")); break;
            case "Ufiles2/newdict": {
                JsonObject w = entry(p.get("word"), "1".equals(p.get("hanz")));
                JsonArray d = arr(p.get("word"), "", KEY, REGION);
                JsonArray b = w == null ? null : find("bookdata/wordlist3", 1, w.get("en").getAsString());
                if (b != null) { // a word of the sample book has its own entry; other words go on to the translator
                    d.set(0, b.get(1));
                    d.set(1, b.get(3));
                    JsonArray e = arr(b.get(3), b.get(3), b.get(4), b.get(5), b.get(19), b.get(20), b.get(21), b.get(8), "", b.get(2),
                            b.get(18), b.get(19));
                    while (e.size() < 27) e.add("");
                    e.add(b.get(0));
                    d.add(e);
                }
                data = d;
                break;
            }
            case "Picturedict/dicttranslate": {
                JsonObject w = entry(p.get("word"), "zh".equals(p.get("from")));
                data = w == null ? arr() : arr(0, arr("", "", w.get("zh".equals(p.get("from")) ? "en" : "zh"), ""), arr(), arr(w.get("zh".equals(p.get("from")) ? "en" : "zh")), arr(), new JsonObject());
                break;
            }
            case "Ufiles2/translatetext": {
                // the translation, with the book's recording of its English side when there is one
                boolean toZh = p.getOrDefault("target", "").startsWith("zh");
                String t = translate(p.getOrDefault("usrtext", ""), toZh);
                JsonObject w = entry(toZh ? p.getOrDefault("usrtext", "") : t, false);
                File f = w != null && w.has("au") ? new File(dir, "files/" + w.get("au").getAsString()) : null;
                file = f != null && f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                data = arr(t.isEmpty() ? 1 : 0, t, f != null && file.length > 0 ? f.getName() : "", "");
                break;
            }
            case "Ufiles2/translateaudio": file = new byte[0]; data = arr(1); break; // speech is not recognised here
            case "Ufiles2/translateimg": data = arr(2); break; // nor is text in pictures
            default: {
                JsonObject t = tables.getAsJsonObject(name);
                if (t == null) { send(ex, 404, "text/plain", ("unknown endpoint " + name).getBytes(), null); return; }
                data = rows(name, t.has("by") ? p.get(t.get("by").getAsString()) : null);
            }
        }
        if (p.containsKey("bookid") && !p.get("bookid").equals("0")) u.addProperty("book", p.get("bookid"));
        String text = arr(code, msg, Integer.parseInt(p.getOrDefault("funcid", "0")), p.getOrDefault("nonce", ""), data).toString();
        send(ex, 200, "application/json; charset=utf-8", text.replace("$F/", url + "/files?n=").getBytes(StandardCharsets.UTF_8), file);
    }

    /** The rows a table holds for a key, or its "*" rows. */
    JsonArray rows(String table, String key) {
        JsonObject t = tables.getAsJsonObject(table);
        JsonElement r = t.has(String.valueOf(key)) ? t.get(key) : t.get("*");
        return r == null ? new JsonArray() : r.getAsJsonArray();
    }

    /** How many units have the flag above 0 (flag null: how many rows of a table have an id above 0, its total row left out). */
    static int flagged(JsonArray units, String flag) {
        int n = 0;
        for (JsonElement e : units) n += (flag == null ? e.getAsJsonArray().get(0) : e.getAsJsonObject().get(flag)).getAsInt() > 0 ? 1 : 0;
        return n;
    }

    /** The row of a table whose field i is id, whatever its key. */
    JsonArray find(String table, int i, String id) {
        for (Map.Entry<String, JsonElement> e : tables.getAsJsonObject(table).entrySet())
            if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray())
                if (x.isJsonArray() && x.getAsJsonArray().size() > i && x.getAsJsonArray().get(i).getAsString().equalsIgnoreCase(id)) return x.getAsJsonArray();
        return null;
    }

    JsonArray answer(JsonObject u, String kind, String id) {
        JsonArray a = obj(u, kind).getAsJsonArray(id);
        return a != null ? a : arr(-1, "0", "");
    }

    /** A word book row from a word of the book: [id, unit, then the word list's fields 1 to 30 (word ... level at 30, score at 31), ..., where it came from at 40]. */
    static JsonArray wordbookRow(JsonArray w, String from) {
        JsonArray r = arr(w.get(0), 0);
        for (int i = 1; i <= 30; i++) r.add(w.get(i));
        while (r.size() < 40) r.add("");
        r.add(from);
        return r;
    }

    /** Scores recorded speech (16-bit PCM or WAV) by how much of it is voiced: [score, comment, stars, remark]; silence scores -1. */
    static JsonArray score(byte[] pcm) {
        int frames = 0, voiced = 0, n = 320;
        for (int off = pcm == null ? 0 : (pcm.length > 44 && new String(pcm, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF") ? 44 : 0);
             pcm != null && off + 2 * n <= pcm.length; off += 2 * n, frames++) {
            long sum = 0;
            for (int i = 0; i < n; i++) { int s = (short) ((pcm[off + 2 * i] & 0xff) | pcm[off + 2 * i + 1] << 8); sum += (long) s * s; }
            if (Math.sqrt(sum / (double) n) > 500) voiced++;
        }
        if (frames == 0 || voiced * 20 < frames) return arr("-1.0", "没有听到声音。", 0, "");
        double s = Math.min(100, 60 + 80.0 * voiced / frames);
        return arr(String.format(Locale.ROOT, "%.1f", s), s >= 90 ? "非常棒！" : s >= 75 ? "很好，继续加油！" : "加油哦～", (int) Math.round(s / 20), "");
    }

    String order(JsonObject u, String state) {
        String no = "LOCAL" + System.currentTimeMillis() + (nextOrder++);
        obj(u, "orders").addProperty(no, state);
        return no;
    }

    /** The word list entry for an English or Chinese text, matched whole and without case or end punctuation. */
    JsonObject entry(String text, boolean zh) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT).replaceAll("[.!?。！？]+$", "");
        for (int i = 0; i < dict.size(); i++) {
            JsonObject w = dict.get(i).getAsJsonObject();
            if (w.get(zh ? "zh" : "en").getAsString().toLowerCase(Locale.ROOT).replaceAll("[.!?。！？]+$", "").equals(t) && !t.isEmpty()) {
                return w;
            }
        }
        return null;
    }

    /** Whole entries first; otherwise word by word (English) or longest match first (Chinese), unknown parts kept. */
    String translate(String text, boolean toZh) {
        JsonObject w = entry(text, !toZh);
        if (w != null) return w.get(toZh ? "zh" : "en").getAsString();
        StringBuilder b = new StringBuilder();
        if (toZh) {
            for (String part : text.split("(?<=\\W)|(?=\\W)")) {
                JsonObject e = part.isBlank() ? null : entry(part, false);
                b.append(e != null ? e.get("zh").getAsString() : part.isBlank() ? "" : part.replace("!", "！").replace(",", "，").replace(".", "。"));
            }
            return b.toString();
        }
        for (int i = 0; i < text.length(); ) {
            int j = text.length();
            while (j > i + 1 && entry(text.substring(i, j), true) == null) j--;
            JsonObject e = entry(text.substring(i, j), true);
            b.append(b.length() > 0 ? " " : "").append(e != null ? e.get("en").getAsString() : text.substring(i, j));
            i = j;
        }
        return b.toString().trim();
    }

    /** /translate, /dictionary/lookup and /dictionary/examples, in the reply shapes of the Translator API v3. */
    JsonArray translator(String path, Map<String, String> q, byte[] body) throws IOException {
        if (body.length > 1 && body[0] == 0x1f && (body[1] & 0xff) == 0x8b) body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        boolean toZh = q.getOrDefault("to", "").startsWith("zh");
        JsonArray out = new JsonArray();
        for (JsonElement in : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            String text = in.getAsJsonObject().get("Text").getAsString();
            JsonObject r = new JsonObject(), w = entry(text, !toZh);
            String src = toZh ? "en" : "zh", dst = toZh ? "zh" : "en";
            if (path.equals("/translate")) {
                JsonObject t = new JsonObject();
                t.addProperty("text", translate(text, toZh));
                t.addProperty("to", q.getOrDefault("to", ""));
                r.add("translations", arr(t));
            } else if (path.equals("/dictionary/lookup")) {
                r.addProperty("normalizedSource", text.trim().toLowerCase(Locale.ROOT));
                r.addProperty("displaySource", text.trim());
                JsonArray ts = new JsonArray();
                if (w != null && !w.get(dst).getAsString().isEmpty()) {
                    JsonObject t = new JsonObject(), back = new JsonObject();
                    t.addProperty("normalizedTarget", w.get(dst).getAsString().toLowerCase(Locale.ROOT));
                    t.addProperty("displayTarget", w.get(dst).getAsString());
                    t.addProperty("posTag", w.get("pos").getAsString().isEmpty() ? "OTHER" : w.get("pos").getAsString());
                    t.addProperty("confidence", 1.0);
                    t.addProperty("prefixWord", "");
                    back.addProperty("normalizedText", w.get(src).getAsString().toLowerCase(Locale.ROOT));
                    back.addProperty("displayText", w.get(src).getAsString());
                    back.addProperty("numExamples", w.getAsJsonArray("ex").size() > 0 ? 1 : 0);
                    back.addProperty("frequencyCount", 1);
                    t.add("backTranslations", arr(back));
                    ts.add(t);
                }
                r.add("translations", ts);
            } else {
                r.addProperty("normalizedSource", text.trim().toLowerCase(Locale.ROOT));
                r.addProperty("normalizedTarget", in.getAsJsonObject().has("Translation") ? in.getAsJsonObject().get("Translation").getAsString() : "");
                JsonArray exs = new JsonArray(), e = w == null ? new JsonArray() : w.getAsJsonArray("ex");
                if (e.size() == 6) {
                    JsonObject x = new JsonObject();
                    String[] k = {"sourcePrefix", "sourceTerm", "sourceSuffix", "targetPrefix", "targetTerm", "targetSuffix"};
                    for (int i = 0; i < 6; i++) x.add(k[i], e.get(toZh ? i : (i + 3) % 6));
                    exs.add(x);
                }
                r.add("examples", exs);
            }
            out.add(r);
        }
        return out;
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray arr(Object... v) {
        JsonArray a = new JsonArray();
        for (Object o : v) a.add(o instanceof JsonElement ? (JsonElement) o : o instanceof Number ? new JsonPrimitive((Number) o) : new JsonPrimitive(String.valueOf(o)));
        return a;
    }

    /** A copy of a row with more fields after it. */
    static JsonArray append(JsonArray row, Object... more) {
        JsonArray a = row.deepCopy();
        a.addAll(arr(more));
        return a;
    }
}
