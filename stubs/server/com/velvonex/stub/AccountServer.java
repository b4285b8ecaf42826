package com.velvonex.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Stand-in for the SDK's account server (not the real one): HTTP on 127.0.0.1 at a free port, accounts
 * in memory. It answers the SDK's form POSTs with {"status","message","data"}; a test may set the init
 * config, the pop layers, the float menu and the HTTP status.
 */
public class AccountServer {
    public String config = "{switchInfo:{permissionRequest:true,registerWay:1},urlInfo:{permissionRequestUrl:'https://example.com/tips',"
            + "userProtocolUrl:'https://example.com/user?logo=%s',privacyProtocolUrl:'https://example.com/privacy?logo=%s'},"
            + "initParamInfo:{permissionRequestInterval:24},contactInfo:{gameShortName:'星辰',gongZhongHao:'星辰游戏'}}";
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
            form.put(field[0], field.length < 2 ? null : URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        Object[] reply = answer(exchange.getRequestURI().getPath().substring(1), form);
        Map<String, Object> body = new HashMap<>(Map.of("status", reply[0], "message", reply[1]));
        body.put("data", reply.length > 2 ? reply[2] : null);
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object[] answer(String path, Map<String, String> form) {
        String name = form.get("userName");
        String password = form.get("password");
        switch (path) {
            case "init":
                return new Object[]{1, "", JsonParser.parseString(config)};
            case "popLayer":
                return new Object[]{1, "", JsonParser.parseString(popLayers)};
            case "floatMenu":
                return new Object[]{1, "", JsonParser.parseString(floatMenu)};
            case "quickAccount":
            case "generateAccount":
                name = "guest" + random.nextInt(1000000);
                password = String.valueOf(100000 + random.nextInt(900000));
                if (path.equals("generateAccount")) {
                    return new Object[]{1, "", Map.of("userName", name, "password", password)};
                }
                passwords.put(name, password);
                return new Object[]{6, "", user(name, 4, true)};
            case "accountRegister":
                if (name == null || password == null || passwords.putIfAbsent(name, password) != null) {
                    return new Object[]{10, "账号已存在或为空"};
                }
                return new Object[]{9, "", user(name, 1, true)};
            case "accountLogin":
                boolean phone = "2".equals(form.get("userType"));
                String key = phone ? form.get("phoneNumber") : name;
                if (password == null || !password.equals(passwords.get(key))) {
                    return new Object[]{8, "账号或密码错误"};
                }
                return new Object[]{phone ? 15 : 11, "", code(key)};
            case "autoLogin":
                String owner = codes.remove(form.get("authorizeCode"));
                return owner == null ? new Object[]{22, "登录已失效，请重新登录"} : new Object[]{21, "", user(owner, 1, false)};
            case "oneKeyLogin":
                String number = form.get("token");
                boolean known = passwords.putIfAbsent(number, Long.toHexString(random.nextLong())) != null;
                return new Object[]{known ? 19 : 17, "", user(number, 3, !known)};
            default:
                return new Object[]{0, "unknown path " + path};
        }
    }

    private String code(String userName) {
        String code = Long.toHexString(random.nextLong());
        codes.put(code, userName);
        return code;
    }

    private Map<String, Object> user(String name, int type, boolean register) {
        return Map.of("userName", name, "password", passwords.get(name), "userType", type, "register", register, "authorizeCode", code(name));
    }
}
