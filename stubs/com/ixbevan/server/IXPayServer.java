/*
 * Stand-in for the IX pay server (it can't be had here): an HTTP server on 127.0.0.1, at a port
 * chosen when it starts, for POST /pm/checktoken and /pm/reqorder. It holds the private key whose
 * public modulus is IXAppConfigs' IXBEVAN_MODULUS, decrypts the client's RSA blocks, reads the form
 * and answers in the form that UserBean and OrderBean read as they stand: the status under "" with
 * the value "", and "data" encrypted with the form's key.
 */
package com.ixbevan.server;

import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.util.CommonUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public class IXPayServer {

    private static final BigInteger MODULUS = new BigInteger(IXAppConfigs.getIxbevanModulus());

    private static final BigInteger PRIVATE_EXPONENT = new BigInteger(
            "101648005885142089735072554283987609050121695650593988603204894466482752749732499362755793342968746350539171498336015855060653784901125453713506475057584980291588991395179661410778494804636208507782564925501439039198501849422024996767876270489086159572053443373762632427050214873582872814309265454894365044673");

    private final HttpServer server;

    private final AtomicInteger orderCount = new AtomicInteger();

    public IXPayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pm/checktoken", exchange -> answer(exchange, true));
        server.createContext("/pm/reqorder", exchange -> answer(exchange, false));
        server.start();
    }

    /** host:port, in the form the client keeps in its host list. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean tokenCheck) throws IOException {
        try {
            Map<String, String> form = readForm(exchange);
            JSONObject data = tokenCheck ? checkToken(form) : requestOrder(form);
            System.out.println("IXPayServer: " + exchange.getRequestURI().getPath() + " -> " + data);
            JSONObject reply = new JSONObject().put("", "")
                    .put("data", CommonUtils.encrypt(form.get("key"), data.toString()));
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /** A token verifies; the reply's "" value, which the client keeps as its host list, is this server. */
    private JSONObject checkToken(Map<String, String> form) throws Exception {
        String token = form.getOrDefault("token", "");
        JSONObject data = new JSONObject().put("verify", !token.isEmpty());
        if (!token.isEmpty()) {
            data.put("name", "player" + form.get("channId")).put("", address());
        }
        return data;
    }

    /** An amount that is not a positive number gets no orderId. */
    private JSONObject requestOrder(Map<String, String> form) throws Exception {
        JSONObject data = new JSONObject();
        if (CommonUtils.parseNumber(form.get("amount")) > 0) {
            data.put("orderId", "IX" + orderCount.incrementAndGet())
                    .put("time", form.get("createTime"))
                    .put("mpCallback", "http://" + address() + "/pm/notify");
        }
        return data;
    }

    /** The body is content= and the hex of RSA/ECB/PKCS1 blocks, one a modulus length. */
    private static Map<String, String> readForm(HttpExchange exchange) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String hex = URLDecoder.decode(body.substring("content=".length()), "UTF-8");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new RSAPrivateKeySpec(MODULUS, PRIVATE_EXPONENT)));
        int blockChars = (MODULUS.bitLength() + 7) / 8 * 2;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += blockChars) {
            plain.write(cipher.doFinal(HexFormat.of().parseHex(hex.substring(i, i + blockChars))));
        }
        Map<String, String> form = new HashMap<>();
        for (String field : plain.toString(StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return form;
    }

}
