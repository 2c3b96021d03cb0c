/*
 * Stand-in for the app's two HTTP servers, which can't be reached here: the OneX courier API
 * (answers {status, message, data}) under /onex/api, and the wallet API (answers {code, result};
 * an error is an HTTP error status with a JSON body {code, result}) under /wallet/api with its
 * top-up list at /topup/get-topup.php. Only the endpoints that the app calls, with the paths,
 * parameters and keys that its presenters use. State (couriers, shipments, wallet accounts,
 * transactions, products, PLN customers) is loaded from stubs/data.json and changed by the
 * requests; PLN inquiries live in memory.
 *
 * Run on its own (port 8080, or give one with -Dexec.args=PORT):
 * mvn -q test-compile exec:java -Dexec.mainClass=stub.StubServer -Dexec.classpathScope=test
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    private final HttpServer server;
    private final String dataFile;
    private JSONObject data;
    private JSONArray transactions;
    private final Map<String, Inquiry> inquiries = new HashMap<>();
    private int nextId;

    /** A PLN inquiry waiting to be paid, by "ref_id/trx_id". */
    private static class Inquiry {
        JSONObject customer;
        JSONObject productInfo;
        double total;
    }

    /** An error answer: HTTP status and the "result" text. */
    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public StubServer(int port, String dataFile) throws IOException, JSONException {
        this.dataFile = dataFile;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("Stub servers on " + stub.baseUrl() + ": -Donex.api.url=" + stub.baseUrl() + "/onex/api"
                + " -Dwallet.api.url=" + stub.baseUrl() + "/wallet/api -Dwallet.topup.url=" + stub.baseUrl() + "/topup");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** (Re)loads the state from the data file; no inquiry is pending. */
    public synchronized void load() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        transactions = data.getJSONArray("transactions");
        inquiries.clear();
        nextId = transactions.length() + 1;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        try {
            JSONObject body = new JSONObject(ex.getRequestMethod().equals("POST")
                    ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "{}");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/onex/api/")) {
                send(ex, 200, courier(route.replace("/onex/api/", ""), body));
            } else if (route.equals("GET /topup/get-topup.php")) {
                JSONArray amounts = new JSONArray();
                JSONArray list = data.getJSONArray("topup_amounts");
                for (int i = 0; i < list.length(); i++) {
                    amounts.put(new JSONObject().put("nominal", list.getString(i)));
                }
                send(ex, 200, amounts);
            } else if (path.startsWith("/wallet/api/")) {
                if (!data.getString("key").equals(ex.getRequestHeaders().getFirst("key"))
                        || !data.getString("authorization").equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    throw new Failure(401, "Unauthorized");
                }
                send(ex, 200, new JSONObject().put("code", 200).put("result", wallet(route.replace("/wallet/api/", ""), query, body)));
            } else {
                throw new Failure(404, "Tidak ditemukan");
            }
        } catch (Failure f) {
            send(ex, f.code, error(f.code, f.getMessage()));
        } catch (JSONException | RuntimeException e) {
            send(ex, 400, error(400, "Permintaan tidak valid: " + e.getMessage()));
        }
    }

    // ---- OneX courier API: {status, message, data}, always HTTP 200 ----

    private JSONObject courier(String route, JSONObject body) throws JSONException, Failure {
        String[] p = route.split("[ /]");
        if (route.equals("POST courier/login")) {
            JSONObject courier = find("couriers", "email", body.optString("email"));
            if (courier == null || !courier.getString("password").equals(body.optString("password"))) {
                return onex(401, "Email atau kata sandi salah", null);
            }
            JSONObject user = new JSONObject(courier.toString());
            user.remove("password");
            return onex(200, "Berhasil masuk", user);
        } else if (p.length == 4 && route.startsWith("POST shipment/update/")) {
            JSONObject shipment = find("shipments", "id", p[3]);
            if (shipment == null) {
                return onex(404, "Pengiriman tidak ditemukan", null);
            } else if (!shipment.isNull("shipment_completed") || !shipment.isNull("shipment_canceled")) {
                return onex(400, "Pengiriman sudah selesai atau dibatalkan", null);
            }
            shipment.put("receiver_name", body.getString("receiver_name"));
            shipment.put("shipment_completed", now(0));
            return onex(200, "Pengiriman selesai", null);
        } else if (p.length == 5 && p[0].equals("GET") && p[1].equals("shipment") && p[3].equals("courier")) {
            JSONArray list = new JSONArray();
            JSONArray shipments = data.getJSONArray("shipments");
            for (int i = 0; i < shipments.length(); i++) {
                JSONObject s = shipments.getJSONObject(i);
                boolean completed = !s.isNull("shipment_completed"), canceled = !s.isNull("shipment_canceled");
                boolean match = p[2].equals("delivery") ? !completed && !canceled
                        : p[2].equals("completed") ? completed : p[2].equals("canceled") && canceled;
                if (match && s.getString("courier_id").equals(p[4])) {
                    list.put(s);
                }
            }
            return list.length() == 0 ? onex(404, "Belum ada pengiriman", null) : onex(200, "Berhasil", list);
        }
        throw new Failure(404, "Tidak ditemukan");
    }

    private static JSONObject onex(int status, String message, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("data", data == null ? JSONObject.NULL : data);
    }

    // ---- Wallet API: {code: 200, result} or an error ----

    private Object wallet(String route, Map<String, String> q, JSONObject b) throws JSONException, Failure {
        switch (route) {
            case "GET Account/city_list":
                return data.getJSONArray("cities");
            case "POST Account/create":
                return create(b);
            case "GET Account/balance":
                return new JSONObject().put("balance", account(q.get("phone")).getDouble("balance"));
            case "GET Bank/list":
                return data.getJSONArray("banks");
            case "POST Transaction/top_up_balance":
                return topUp(b);
            case "GET Transaction/list":
                return history(q.get("phone_number"));
            case "GET Transaction/category_list":
                return data.getJSONArray("payment_categories");
            case "GET Product/product_category_list":
                return data.getJSONArray("operators");
            case "GET Product/list":
                return products(q.get("product_category_id"), q.get("product_type"));
            case "POST Transaction/product_purchase":
                return purchase(b);
            case "POST Transaction/pln_inquiry":
                return plnInquiry(b);
            case "POST Transaction/pln_purchase":
                return plnPurchase(b);
            default:
                throw new Failure(404, "Tidak ditemukan");
        }
    }

    private String create(JSONObject b) throws JSONException, Failure {
        String phone = b.optString("phone"), pin = decodePin(b.optString("pin"));
        if (phone.isEmpty() || pin.isEmpty()) {
            throw new Failure(400, "Nomor telepon dan PIN wajib diisi");
        } else if (find("cities", "id", b.optString("city_id")) == null) {
            throw new Failure(400, "Kota/kabupaten tidak ditemukan");
        } else if (find("accounts", "phone", phone) != null) {
            throw new Failure(409, "Nomor telepon sudah terdaftar");
        }
        data.getJSONArray("accounts").put(new JSONObject().put("phone", phone).put("name", b.optString("name"))
                .put("pin", pin).put("city_id", b.getInt("city_id")).put("balance", 0));
        return "Akun e-wallet berhasil dibuat";
    }

    private JSONObject topUp(JSONObject b) throws JSONException, Failure {
        JSONObject account = account(b.optString("phone"));
        JSONObject bank = find("banks", "id", b.optString("bank_id"));
        double nominal = b.optDouble("nominal", 0);
        if (bank == null) {
            throw new Failure(400, "Bank tidak ditemukan");
        } else if (!(nominal > 0)) {
            throw new Failure(400, "Nominal tidak valid");
        }
        String expire = now(24 * 60 * 60 * 1000L);
        record(account, "Top Up", "credit", nominal, "PENDING", bank, null).put("expire_date", expire);
        return new JSONObject().put("top_up_nominal", amount(nominal)).put("expire_date", expire);
    }

    private JSONObject history(String phone) throws JSONException, Failure {
        account(phone);
        JSONArray list = new JSONArray();
        for (int i = 0; i < transactions.length(); i++) {
            if (transactions.getJSONObject(i).getString("phone").equals(phone)) {
                list.put(transactions.getJSONObject(i));
            }
        }
        if (list.length() == 0) {
            throw new Failure(404, "Belum ada transaksi");
        }
        return new JSONObject().put("transaction_list", list);
    }

    private JSONArray products(String categoryId, String type) throws JSONException, Failure {
        JSONArray list = new JSONArray();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getString("type").equalsIgnoreCase(type) && (categoryId == null || p.getString("category_id").equals(categoryId))) {
                list.put(p);
            }
        }
        if (list.length() == 0) {
            throw new Failure(404, "Produk tidak ditemukan");
        }
        return list;
    }

    private JSONObject purchase(JSONObject b) throws JSONException, Failure {
        JSONObject account = account(b.optString("phone"));
        checkPin(account, b.optString("pin"));
        JSONObject product = find("products", "id", b.optString("product_id"));
        if (product == null) {
            throw new Failure(404, "Produk tidak ditemukan");
        }
        pay(account, product.getDouble("price"), b.optString("category_id"), productInfo(product));
        return new JSONObject().put("status", "SUKSES");
    }

    private JSONObject plnInquiry(JSONObject b) throws JSONException, Failure {
        JSONObject customer = find("pln_customers", "subscriber_id", b.optString("subscriber_id"));
        if (customer == null) {
            throw new Failure(404, "ID pelanggan tidak ditemukan");
        }
        Inquiry inquiry = new Inquiry();
        inquiry.customer = customer;
        int id = nextId++;
        double adminFee = data.getDouble("admin_fee"), amount;
        JSONObject result = new JSONObject().put("action", "inquiry").put("ref_id", "REF" + id).put("trx_id", "TRX" + id)
                .put("subscriber_id", customer.getString("subscriber_id")).put("name", customer.getString("name"))
                .put("admin_fee", amount(adminFee));
        if (b.optString("type").equals("prepaid")) {
            JSONObject product = find("products", "id", b.optString("product_id"));
            if (product == null || !product.getString("type").equals("pln")) {
                throw new Failure(404, "Produk tidak ditemukan");
            }
            amount = product.getDouble("price");
            inquiry.productInfo = productInfo(product);
            result.put("denom", amount(amount));
        } else if (b.optString("type").equals("postpaid")) {
            JSONObject bill = customer.optJSONObject("bill");
            if (bill == null) {
                throw new Failure(404, "Tidak ada tagihan untuk pelanggan ini");
            }
            amount = bill.getDouble("amount");
            inquiry.productInfo = new JSONObject().put("code", "PLNPOST").put("name", "Tagihan PLN " + bill.getString("period")).put("type", "pln");
            result.put("sn", customer.getString("sn")).put("tagihan_pln", amount(amount)).put("jml_tagihan", "1")
                    .put("periode", bill.getString("period"));
        } else {
            throw new Failure(400, "Jenis tidak valid");
        }
        inquiry.total = amount + adminFee;
        inquiries.put("REF" + id + "/TRX" + id, inquiry);
        return result.put("totay_bayar", amount(inquiry.total));
    }

    private JSONObject plnPurchase(JSONObject b) throws JSONException, Failure {
        String key = b.optString("ref_id") + "/" + b.optString("trx_id");
        Inquiry inquiry = inquiries.get(key);
        if (inquiry == null) {
            throw new Failure(404, "Inquiry tidak ditemukan");
        }
        JSONObject account = account(b.optString("phone"));
        checkPin(account, b.optString("pin"));
        pay(account, inquiry.total, b.optString("category_id"), inquiry.productInfo);
        inquiries.remove(key);
        inquiry.customer.put("bill", JSONObject.NULL);
        return new JSONObject().put("status", "SUKSES");
    }

    // ---- helpers ----

    private JSONObject account(String phone) throws JSONException, Failure {
        JSONObject account = find("accounts", "phone", phone);
        if (account == null) {
            throw new Failure(404, "Akun e-wallet tidak ditemukan");
        }
        return account;
    }

    private void checkPin(JSONObject account, String pin) throws JSONException, Failure {
        if (!account.getString("pin").equals(decodePin(pin))) {
            throw new Failure(400, "PIN salah");
        }
    }

    /** Takes the price from the balance and records the purchase under its payment category. */
    private void pay(JSONObject account, double price, String categoryId, JSONObject productInfo) throws JSONException, Failure {
        JSONObject category = find("payment_categories", "id", categoryId);
        if (category == null) {
            throw new Failure(400, "Kategori pembayaran tidak ditemukan");
        } else if (account.getDouble("balance") < price) {
            throw new Failure(400, "Saldo tidak mencukupi");
        }
        account.put("balance", account.getDouble("balance") - price);
        record(account, category.getString("name"), "debit", price, "SUKSES", null, productInfo);
    }

    private JSONObject record(JSONObject account, String category, String type, double nominal, String status,
                              JSONObject bank, JSONObject product) throws JSONException {
        JSONObject transaction = new JSONObject().put("trx_id", nextId++).put("phone", account.getString("phone"))
                .put("date", now(0)).put("kategori", category).put("type", type).put("nominal", nominal)
                .put("status", status).put("bank_info", bank == null ? JSONObject.NULL : bank)
                .put("product_info", product == null ? JSONObject.NULL : product);
        transactions.put(transaction);
        return transaction;
    }

    private static JSONObject productInfo(JSONObject product) throws JSONException {
        return new JSONObject().put("code", product.getString("product_code")).put("name", product.getString("name"))
                .put("type", product.getString("type"));
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray array = data.getJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The app sends the PIN Base64-encoded (Android's DEFAULT flags end it with a line break). */
    private static String decodePin(String pin) {
        try {
            return new String(Base64.getMimeDecoder().decode(pin), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String amount(double value) {
        return String.valueOf(Math.round(value));
    }

    private static String now(long plusMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMillis));
    }

    private static JSONObject error(int code, String result) {
        try {
            return new JSONObject().put("code", code).put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
