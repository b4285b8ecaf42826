package com.velvonex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the SDK's account server (not the real one): an HTTP server on 127.0.0.1 with a
 * free port, accounts in memory. It answers the SDK's form POSTs with {"status","message","data"};
 * a test may set the init config, the pop layers, the float menu and the HTTP status.
 */
public class AccountServer {
    public String config = "{'switchInfo':{'permissionRequest':true,'registerWay':1,'emulatorRegisterWay':1},"
            + "'urlInfo':{'permissionRequestUrl':'https://example.com/tips','userProtocolUrl':'https://example.com/user?logo=%s',"
            + "'privacyProtocolUrl':'https://example.com/privacy?logo=%s'},'initParamInfo':{'permissionRequestInterval':24},"
            + "'contactInfo':{'gameShortName':'星辰','gongZhongHao':'星辰游戏'}}";
    public String popLayers = "[]";
    public String floatMenu = "{}";
    public int httpStatus = 200;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        byte[] body = answer(exchange.getRequestURI().getPath().substring(1), form).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(httpStatus, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> form) {
        String name = form.get("userName");
        String password = form.get("password");
        switch (path) {
            case "init":
                return reply(1, "", JsonParser.parseString(config));
            case "popLayer":
                return reply(1, "", JsonParser.parseString(popLayers));
            case "floatMenu":
                return reply(1, "", JsonParser.parseString(floatMenu));
            case "quickAccount":
                name = "guest" + random.nextInt(1000000);
                passwords.put(name, newPassword());
                return reply(6, "", user(name, passwords.get(name), 4, true));
            case "generateAccount":
                return reply(1, "", user("player" + random.nextInt(1000000), newPassword(), 1, true));
            case "accountRegister":
                if (name == null || password == null || passwords.containsKey(name)) {
                    return reply(10, "账号已存在或为空", null);
                }
                passwords.put(name, password);
                return reply(9, "", user(name, password, 1, true));
            case "accountLogin":
                boolean phone = "2".equals(form.get("userType"));
                String key = phone ? form.get("phoneNumber") : name;
                if (password == null || !password.equals(passwords.get(key))) {
                    return reply(8, "账号或密码错误", null);
                }
                return reply(phone ? 15 : 11, "", new JsonPrimitive(code(key)));
            case "autoLogin":
                String owner = codes.remove(form.get("authorizeCode"));
                return owner == null ? reply(22, "登录已失效，请重新登录", null) : reply(21, "", user(owner, null, 1, false));
            case "oneKeyLogin":
                String number = form.get("token");
                boolean known = passwords.containsKey(number);
                passwords.putIfAbsent(number, newPassword());
                return reply(known ? 19 : 17, "", user(number, null, 3, !known));
            default:
                return reply(0, "unknown path " + path, null);
        }
    }

    private String newPassword() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private String code(String userName) {
        String code = Long.toHexString(random.nextLong());
        codes.put(code, userName);
        return code;
    }

    private JsonObject user(String name, String password, int type, boolean register) {
        JsonObject user = new JsonObject();
        user.addProperty("userName", name);
        user.addProperty("password", password);
        user.addProperty("userType", type);
        user.addProperty("register", register);
        user.addProperty("authorizeCode", code(name));
        return user;
    }

    private JsonObject reply(int status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }
}
