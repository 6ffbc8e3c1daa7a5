// Stand-in for the payment gateway behind https://cashier.gateway.example and https://account.gateway.example:
// HTTPS on 127.0.0.1 (port 443 by default, certificate in stubs/gateway.p12); it pays nothing.
// POST /gateway/v2/api or /gateway/v2/quick with a JSON order answers {"resp_code":"0000","resp_msg":"成功", field: value},
// the field by product code: token_id (02010005, 02010007), pay_url (02020004, 02020006), trade_no (02030001),
// sand_tn (02040001), trade_url (02000002), page_url (other codes, every quick order); the value is made from
// mer_order_no and a running number. A missing mer_no, mer_order_no, order_amt, product_code or sign answers
// {"resp_code":"1001","resp_msg":"缺少[field]参数"}.
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {
    private static final String[] REQUIRED = {"mer_no", "mer_order_no", "order_amt", "product_code", "sign"};
    private static final Map<String, String> FIELDS = Map.of("02010005", "token_id", "02010007", "token_id",
            "02020004", "pay_url", "02020006", "pay_url", "02030001", "trade_no", "02040001", "sand_tn", "02000002", "trade_url");
    private static final AtomicInteger issued = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        start(443);
        System.out.println("gateway stand-in listening on 127.0.0.1");
    }

    public static HttpsServer start(int port) throws Exception {
        char[] password = "gateway".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/gateway.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/gateway/v2/api", GatewayStub::answer);
        server.createContext("/gateway/v2/quick", GatewayStub::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JSONObject order = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        for (String field : REQUIRED) {
            if (!answer.containsKey("resp_code") && (order.getString(field) == null || order.getString(field).isEmpty())) {
                answer.put("resp_code", "1001");
                answer.put("resp_msg", "缺少[" + field + "]参数");
            }
        }
        if (!answer.containsKey("resp_code")) {
            String id = order.getString("mer_order_no") + "-" + issued.incrementAndGet();
            boolean quick = exchange.getRequestURI().getPath().endsWith("/quick");
            String field = quick ? "page_url" : FIELDS.getOrDefault(order.getString("product_code"), "page_url");
            answer.put("resp_code", "0000");
            answer.put("resp_msg", "成功");
            answer.put(field, !field.endsWith("_url") ? id
                    : "https://" + exchange.getRequestHeaders().getFirst("Host") + "/pay/" + field.replace("_url", "") + "?tn=" + id);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
