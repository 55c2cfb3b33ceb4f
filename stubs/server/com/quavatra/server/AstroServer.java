/*
 * Stand-in for the astro chart server that AstroCoupleActivity asks: on port 80 of the address
 * that the hosts file here gives product.astro.sina.com.cn. POST /swe/result answers a result
 * page, built from the request's two people, that names a chart picture; GET /swe/chart/ serves
 * that picture, 300 x 200 px.
 */
package com.quavatra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * start() registers both handlers once; while the server exists, a further call returns at once.
 * The result handler decodes the raw query, gives each of M and N a sign from month and day
 * (January 25 reaches index 1, January 5 index 0), and names the picture by the query's hash. Any
 * resultStatus but 200 gives an empty reply. Every chart path gets the same drawing.
 */
public class AstroServer {
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The day of each month on which its second sign begins. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static HttpServer server;
    /** For tests: the status that /swe/result answers, as a busy server does; 200 serves the page. */
    public static int resultStatus = 200;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("product.astro.sina.com.cn"), 80), 0);
        server.createContext("/swe/result", exchange -> {
            if (resultStatus != 200) {
                exchange.sendResponseHeaders(resultStatus, -1);
                exchange.close();
                return;
            }
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            StringBuilder page = new StringBuilder("<html><body><img class=\"chart\" src=\"http://product.astro.sina.com.cn/swe/chart/")
                    .append(Math.abs(exchange.getRequestURI().getRawQuery().hashCode())).append(".png\"/>");
            for (String who : new String[]{"M", "N"}) {
                int month = Integer.parseInt(query.get(who + "[month]"));
                int day = Integer.parseInt(query.get(who + "[day]"));
                String sign = SIGNS[(day >= SIGN_START[month - 1] ? month : month - 1) % 12];
                page.append("<div class=\"des\"><b>").append(query.get(who + "[name]")).append("</b>：").append(sign)
                        .append("，生于东经").append(query.get(who + "[longitude1]")).append("°").append(query.get(who + "[longitude2]"))
                        .append("′ 北纬").append(query.get(who + "[latitude1]")).append("°").append(query.get(who + "[latitude2]")).append("′</div>");
            }
            send(exchange, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/swe/chart/", exchange -> {
            BufferedImage chart = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = chart.createGraphics();
            graphics.setColor(new Color(0x3A2A6B));
            graphics.fillRect(0, 0, 300, 200);
            graphics.setColor(Color.WHITE);
            graphics.drawOval(60, 10, 180, 180);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(chart, "png", png);
            send(exchange, "image/png", png.toByteArray());
        });
        server.start();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
