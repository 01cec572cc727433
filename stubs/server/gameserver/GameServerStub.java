/*
 * Stand-in for the game server that the client talks to. It is NOT the real server: it knows no
 * rules, keeps no users and answers only from a script given by whoever starts it. Written from
 * the client's side of the protocol (com.jallatro.conn.SocketConnection and HttpConn).
 *
 * Transports (both bound to one loopback address, 127.0.0.1 unless gameserver.host names another):
 *  - TCP: each frame is DataOutputStream.writeUTF / DataInputStream.readUTF (2-byte length, then
 *    modified UTF-8). A reply frame goes out in one write, since the client reads a frame only
 *    when available() > 0. The client may open many sockets; all of them share one script.
 *  - HTTP: POST /servlet/server.ServerServlet. The request body is taken as ISO-8859-1 (HttpConn
 *    writes each char's low byte) and "&#N;" is turned back into char N. The reply body is ASCII:
 *    '&' goes as "&amp;", ';' as "&#59;", '<' '>' as "&lt;" "&gt;", chars above 126 as "&#N;"
 *    (HttpConn.getFromWmlString drops the ';' after any other '&'). The reply frames for the
 *    request are joined by '|' into the one body; with nothing to say the body is empty. HTTP has
 *    no push.
 * A frame may hold several messages joined by '|'; each message of a request is a request of its
 * own. Its action is the integer before the first '&' (or the whole message), else -1.
 *
 * Script: plain text, one reply per line; blank lines and lines starting with '#' are ignored.
 *     ACTION => FRAME
 *     ACTION => FRAME1 || FRAME2 || ...
 *     ACTION =>
 * Each request of ACTION uses the next unused line for ACTION (in file order); with no line left
 * it gets no reply. " || " (bars with spaces) splits a line into frames sent as separate writes;
 * a FRAME may itself hold '|' to join messages. "ACTION =>" with nothing after it uses up a line
 * and sends nothing. Example:  122 => 122&ok=1&uid=10001&uiv=abc || 11&msg=hello
 *
 * API: start(script, tcpPort, httpPort) (port 0 = any free port), tcpPort(), httpPort(),
 * script(lines) adds lines, push(frame) writes a frame to every open TCP connection,
 * received() lists all requests so far, await(action, timeoutMs) returns the next not yet awaited
 * request of that action (null on timeout), close() stops both servers and closes client sockets.
 * main: scriptFile [tcpPort [httpPort]] ; runs until killed. Every request and reply is printed.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServerStub {
    public static final String HTTP_PATH = "/servlet/server.ServerServlet";
    private static final Pattern NUM_ENTITY = Pattern.compile("&#(\\d{1,5});");

    private final Map<Integer, Deque<List<String>>> script = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private final Map<Integer, Deque<String>> unawaited = new HashMap<>();
    private final Map<Socket, OutputStream> clients = new LinkedHashMap<>();
    private final ServerSocket tcp;
    private final HttpServer http;
    private final ExecutorService httpPool = Executors.newCachedThreadPool(r -> daemon(r, "stub-http"));
    private volatile boolean closed;

    private GameServerStub(String scriptText, int tcpPort, int httpPort) throws IOException {
        script(scriptText);
        InetAddress lo = InetAddress.getByName(host());
        tcp = new ServerSocket(tcpPort, 50, lo);
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext(HTTP_PATH, this::handleHttp);
        http.setExecutor(httpPool);
        http.start();
        daemon(this::acceptLoop, "stub-tcp-accept").start();
    }

    /** The loopback address it binds: system property gameserver.host, 127.0.0.1 by default. */
    public static String host() {
        String host = System.getProperty("gameserver.host", "127.0.0.1");
        if (!host.startsWith("127.")) throw new IllegalArgumentException("not a loopback address: " + host);
        return host;
    }

    public static GameServerStub start(String scriptText, int tcpPort, int httpPort) {
        try {
            return new GameServerStub(scriptText, tcpPort, httpPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int tcpPort() { return tcp.getLocalPort(); }

    public int httpPort() { return http.getAddress().getPort(); }

    /** Adds script lines (same format as the start script) after those already queued. */
    public synchronized void script(String lines) {
        for (String line : lines.split("\\R")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int arrow = line.indexOf("=>");
            if (arrow < 0) throw new IllegalArgumentException("script line without '=>': " + line);
            int action = Integer.parseInt(line.substring(0, arrow).trim());
            List<String> frames = new ArrayList<>();
            for (String f : line.substring(arrow + 2).trim().split(Pattern.quote(" || ")))
                if (!f.trim().isEmpty()) frames.add(f.trim());
            script.computeIfAbsent(action, k -> new ArrayDeque<>()).add(frames);
        }
    }

    /** Writes one frame to every open TCP connection (server-initiated message, e.g. kick "4"). */
    public void push(String frame) {
        List<OutputStream> outs;
        synchronized (this) { outs = new ArrayList<>(clients.values()); }
        if (outs.isEmpty()) log("[server] push: no open tcp connection for " + frame);
        for (OutputStream out : outs) sendTcp(out, frame, "push");
    }

    public synchronized List<String> received() { return new ArrayList<>(received); }

    /** Next request of this action not returned by an earlier await; null after timeoutMs. */
    public synchronized String await(int action, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        Deque<String> q;
        while ((q = unawaited.get(action)) == null || q.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return q.poll();
    }

    /** Stops both servers and closes every client socket (the client then sees a lost connection). */
    public void close() {
        closed = true;
        try { tcp.close(); } catch (IOException ignored) { }
        http.stop(0);
        httpPool.shutdownNow();
        List<Socket> socks;
        synchronized (this) { socks = new ArrayList<>(clients.keySet()); clients.clear(); }
        for (Socket s : socks) try { s.close(); } catch (IOException ignored) { }
    }

    /** Records one client message and takes the next script line for its action. */
    private synchronized List<String> request(String msg, String via) {
        log("[server] <- " + via + " " + msg);
        received.add(msg);
        int action = action(msg);
        unawaited.computeIfAbsent(action, k -> new ArrayDeque<>()).add(msg);
        notifyAll();
        Deque<List<String>> q = script.get(action);
        if (q == null || q.isEmpty()) {
            log("[server]    (no script line for action " + action + ")");
            return List.of();
        }
        return q.poll();
    }

    private void acceptLoop() {
        try {
            while (!closed) {
                Socket s = tcp.accept();
                daemon(() -> serve(s), "stub-tcp-" + s.getPort()).start();
            }
        } catch (IOException e) {
            if (!closed) log("[server] tcp accept failed: " + e);
        }
    }

    private void serve(Socket s) {
        try (s) {
            OutputStream out = s.getOutputStream();
            synchronized (this) { if (closed) return; clients.put(s, out); }
            log("[server] tcp connection from port " + s.getPort());
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                String frame = in.readUTF();
                for (String msg : splitBar(frame))
                    for (String reply : request(msg, "tcp")) sendTcp(out, reply, "tcp");
            }
        } catch (EOFException e) {
            log("[server] tcp connection from port " + s.getPort() + " closed by client");
        } catch (IOException e) {
            if (!closed) log("[server] tcp connection from port " + s.getPort() + " lost: " + e);
        } finally {
            synchronized (this) { clients.remove(s); }
        }
    }

    /** One frame, one write: the client reads a frame only if bytes are already available. */
    private static void sendTcp(OutputStream out, String frame, String via) {
        log("[server] -> " + via + " " + frame);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            new DataOutputStream(buf).writeUTF(frame); // throws if over 65535 bytes
            synchronized (out) { out.write(buf.toByteArray()); out.flush(); }
        } catch (IOException e) {
            log("[server]    send failed: " + e);
        }
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) { ex.sendResponseHeaders(405, -1); return; }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            StringBuilder reply = new StringBuilder();
            for (String msg : splitBar(decodeEntities(body))) {
                for (String frame : request(msg, "http")) {
                    log("[server] -> http " + frame);
                    if (reply.length() > 0) reply.append('|');
                    reply.append(frame);
                }
            }
            byte[] bytes = encodeForHttp(reply.toString()).getBytes(StandardCharsets.US_ASCII);
            ex.getResponseHeaders().set("Content-Type", "text/plain");
            ex.getResponseHeaders().set("Connection", "close"); // as HttpConn asks: no connection left in a keep-alive cache
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** Undoes HttpConn.toXHtmlChinaStr: "&#N;" back to char N. */
    static String decodeEntities(String s) {
        Matcher m = NUM_ENTITY.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            int c = Integer.parseInt(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(c <= 0xFFFF ? String.valueOf((char) c) : m.group()));
        }
        return m.appendTail(out).toString();
    }

    /** Encodes a reply so that HttpConn.getFromWmlString gives back exactly the same text. */
    static String encodeForHttp(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '&') out.append("&amp;");
            else if (c == ';') out.append("&#59;");
            else if (c == '<') out.append("&lt;");
            else if (c == '>') out.append("&gt;");
            else if (c > 126) out.append("&#").append((int) c).append(';');
            else out.append(c);
        }
        return out.toString();
    }

    /** Splits on '|' and drops empty pieces, as the client's GlobalCfg.split does. */
    static List<String> splitBar(String frame) {
        List<String> out = new ArrayList<>();
        for (String p : frame.split("\\|")) if (!p.isEmpty()) out.add(p);
        return out;
    }

    /** Same rule as the client's GameMsgParser.getMgsAction. */
    static int action(String msg) {
        int i = msg.indexOf('&');
        try {
            return Integer.parseInt(i < 0 ? msg : msg.substring(0, i));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void log(String line) { System.out.println(line); }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) { System.err.println("usage: GameServerStub scriptFile [tcpPort [httpPort]]"); System.exit(2); }
        String text = Files.readString(Path.of(args[0]), StandardCharsets.UTF_8);
        GameServerStub s = start(text, args.length > 1 ? Integer.parseInt(args[1]) : 0,
                args.length > 2 ? Integer.parseInt(args[2]) : 0);
        log("[server] tcp " + host() + ":" + s.tcpPort() + "  http http://" + host() + ":" + s.httpPort() + HTTP_PATH);
        Thread.currentThread().join();
    }
}
