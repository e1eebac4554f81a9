// Stand-in for the app's HR server: the /hra/mob/... endpoints the app calls, answered from an
// in-memory Store seeded from the files in data/. For the tests and the start command only.
package hrserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One session per JSESSIONID cookie. A request without the cookie gets a new session and a single
 * Set-Cookie; a cookie this server doesn't know yet (the app keeps its first one for good) opens a
 * session under that id. Parameters come from the query string, for GET and POST alike, or from a
 * multipart body.
 */
public class HrServer {
	public interface Endpoint {
		Object handle(Call call) throws IOException;
	}

	public final Store store = new Store();
	private final HttpServer mServer;
	private final Map<String, Endpoint> mEndpoints = new HashMap<String, Endpoint>();
	/** Session id to the signed-in employee's ee_id ("" until sign-in). */
	private final Map<String, String> mSessions = new ConcurrentHashMap<String, String>();

	public HrServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::serve);
		LoginEndpoints.register(this);
		HomeEndpoints.register(this);
		PasshelpEndpoints.register(this);
		OtApplyEndpoints.register(this);
		SalaryEndpoints.register(this);
		PolicyEndpoints.register(this);
		WorklistEndpoints.register(this);
		LeaveEndpoints.register(this);
		InfoEndpoints.register(this);
		TeamEndpoints.register(this);
		mServer.start();
	}

	/** The address the app's cdpcloud.server setting takes, e.g. http://127.0.0.1:40123. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public void on(String path, Endpoint endpoint) {
		mEndpoints.put(path, endpoint);
	}

	/** The endpoint that answers this path now, or null. */
	public Endpoint endpoint(String path) {
		return mEndpoints.get(path);
	}

	void signIn(Call call, String eeId) {
		mSessions.put(call.sessionId, eeId);
	}

	void signOut(Call call) {
		mSessions.put(call.sessionId, "");
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", "1");
		reply.put("message", "");
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	public static Map<String, Object> fail(String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", "0");
		reply.put("message", message);
		return reply;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String sessionId = sessionOf(exchange.getRequestHeaders().getFirst("Cookie"));
			if (sessionId == null) {
				sessionId = UUID.randomUUID().toString().replace("-", "");
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/; HttpOnly");
			}
			mSessions.putIfAbsent(sessionId, "");
			Call call = new Call(this, exchange, sessionId, mSessions.get(sessionId));
			Endpoint endpoint = mEndpoints.get(exchange.getRequestURI().getPath());
			if (endpoint == null) {
				send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object reply = endpoint.handle(call);
			if (reply instanceof Call.Content) {
				Call.Content content = (Call.Content) reply;
				send(exchange, 200, content.type, content.bytes);
			} else {
				send(exchange, 200, "application/json; charset=utf-8",
						new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String sessionOf(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				part = part.trim();
				if (part.startsWith("JSESSIONID=") && part.length() > 11) {
					return part.substring(11);
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
