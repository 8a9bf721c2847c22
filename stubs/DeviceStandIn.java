// DeviceStandIn: a stand-in for the printer or multifunction device that
// rxinst talks to. It is not the device's software, only a small HTTP
// server on 127.0.0.1 that answers each request RicohJavaDevice sends, in the
// form the reader of that answer parses, keeps what it is sent (settings,
// level, install switches, package bytes) and prints each request it takes.
//
// Start it with: java stubs/DeviceStandIn.java PORT MFP|LP MODEL
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@SuppressWarnings("unchecked")
public final class DeviceStandIn implements HttpHandler {

    public final String type;
    public final String model;
    /** Every setting, level and install switch the device was sent, by parameter name. */
    public final Map settings = new Hashtable();
    /** The installed packages' bytes, by package name. */
    public final Map packages = new Hashtable();
    private HttpServer server;

    public DeviceStandIn(String type, String model) {
        this.type = type;
        this.model = model;
    }

    public static void main(String[] args) throws IOException {
        DeviceStandIn device = new DeviceStandIn(args[1], args[2]);
        int port = device.start(Integer.parseInt(args[0]));
        System.out.println("device stand-in " + args[1] + " " + args[2] + " on 127.0.0.1:" + port);
    }

    /** Starts answering on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String command = exchange.getRequestURI().getPath().substring(1);
        Map params = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        System.out.println(exchange.getRequestMethod() + " /" + command + " " + params
                + (body.length > 0 ? " with " + body.length + " bytes" : ""));
        int status = 200;
        String answer = "";
        if ("info".equals(command)) {
            answer = "<info type=\"" + type + "\"><printer>1.00</printer>"
                    + ("MFP".equals(type) ? "<scanner>1.00</scanner>" : "") + "</info>";
        } else if ("modelcode".equals(command)) {
            answer = line(command, "OK", model);
        } else if ("webservice".equals(command)) {
            if (params.containsKey("http") && params.containsKey("https")) {
                settings.put("http", params.get("http"));
                settings.put("https", params.get("https"));
            } else {
                status = 400;
            }
        } else if ("level".equals(command)) {
            String level = (String) params.get("level");
            if (level == null || level.length() == 0) {
                answer = line(command, "NG", "no level given");
            } else {
                settings.put("level", level);
                answer = line(command, "OK", level);
            }
        } else if ("install".equals(command)) {
            String name = (String) params.get("name");
            if (packages.containsKey(name) && !"true".equals(params.get("overwrite"))) {
                answer = line(command, "NG", name + " is installed already");
            } else {
                packages.put(name, body);
                settings.put("backup", params.get("backup"));
                settings.put("overwrite", params.get("overwrite"));
                answer = line(command, "OK", name + " installed");
            }
        } else if ("applist".equals(command)) {
            StringBuffer apps = new StringBuffer(line(command, "OK", "")).append("\n<apps>");
            for (Iterator it = packages.keySet().iterator(); it.hasNext();) {
                apps.append("<app>").append(it.next()).append("</app>");
            }
            answer = apps.append("</apps>").toString();
        } else if ("appsettings".equals(command) || "appdescriptor".equals(command)) {
            String id = (String) params.get("id");
            answer = packages.containsKey(id) ? line(command, "OK", "") + "\n<app id=\"" + id + "\"/>"
                    : line(command, "NG", "no application " + id);
        } else {
            status = 404;
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The first line of a device answer: [command][result]message. */
    private static String line(String command, String result, String message) {
        return "[" + command + "][" + result + "]" + message;
    }

    private static Map parse(String query) throws IOException {
        Map params = new Hashtable();
        if (query != null) {
            for (StringTokenizer tok = new StringTokenizer(query, "&"); tok.hasMoreTokens();) {
                String pair = tok.nextToken();
                int eq = pair.indexOf('=');
                if (eq != -1) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
