// Stand-in for the app's server, which can't be had here: an HTTP server on loopback that keeps one
// account, a cart and the promotion supplies in memory and computes each answer from them.
package com.synerel.housekeeper.xmsh;

import android.net.Uri;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public static final String CARDNO = "6200001", CARDPWD = "123456";
    private final HttpServer http;
    private final Set<String> tokens = new HashSet<>();
    final List<Map<String, String>> cart = new ArrayList<>();
    private final int supplies;
    /** Each call: its key and, for ditan, the page. */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public StubServer(String url, int cartRows, int supplies) throws IOException {
        for (int i = 1; i <= cartRows; i++) {
            cart.add(new HashMap<>(Map.of("id", "" + i, "name", "商品" + i, "price", i + "9.90", "num", "" + i)));
        }
        this.supplies = supplies;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(url).getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Uri form = Uri.parse("?" + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String call = Uri.parse(exchange.getRequestURI().toString()).getLastPathSegment();
        calls.add(call.equals("ditan") ? call + " " + form.getQueryParameter("page") : call);
        byte[] body = new Gson().toJson(answer(call, form)).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> answer(String call, Uri form) {
        if (call.equals("login")) {
            if (!CARDNO.equals(form.getQueryParameter("cardno")) || !CARDPWD.equals(form.getQueryParameter("cardpwd"))) {
                return Map.of("result", 1, "msg", "卡号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return Map.of("result", 0, "token", token);
        }
        if (call.equals("ditan")) {
            int page = Integer.parseInt(form.getQueryParameter("page"));
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = page * 10 - 9; i <= Math.min(page * 10, supplies); i++) {
                list.add(Map.of("goodsid", "" + i, "name", "物料" + i, "price", i + ".00"));
            }
            return Map.of("result", 0, "hot", Map.of("list", list));
        }
        if (!tokens.contains(form.getQueryParameter("token"))) {
            return Map.of("result", 97, "msg", "登录已失效，请重新登录");
        }
        if (!call.equals("getcart_list")) {
            Map<String, String> row = cart.stream().filter(r -> r.get("id").equals(form.getQueryParameter("cartid"))).findFirst().orElse(null);
            if (row == null) {
                return Map.of("result", 2, "msg", "购物车中没有此商品");
            }
            row.put("num", "" + (Integer.parseInt(row.get("num")) + (call.equals("addcar_list") ? 1 : -1)));
            if (row.get("num").equals("0")) {
                cart.remove(row);
            }
        }
        BigDecimal sumprice = BigDecimal.ZERO;
        int cartnums = 0;
        for (Map<String, String> row : cart) {
            sumprice = sumprice.add(new BigDecimal(row.get("price")).multiply(new BigDecimal(row.get("num"))));
            cartnums += Integer.parseInt(row.get("num"));
        }
        return Map.of("result", 0, "sumprice", sumprice.toPlainString(), "cartnums", "" + cartnums, "goods", cart);
    }
}
