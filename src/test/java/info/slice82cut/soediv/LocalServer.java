package info.slice82cut.soediv;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The tests' HTTP server on loopback (127.0.0.1, a free port), and the settings that point the app at it. */
public class LocalServer {
	public final HttpServer server;
	public final String host;
	public final String base;

	public LocalServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host = "127.0.0.1:" + server.getAddress().getPort();
		base = "http://" + host;
		server.start();
	}

	/** Answers the path and those below it with the handler. */
	public LocalServer handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
		return this;
	}

	public LocalServer serve(String path, byte[] body) {
		return handle(path, exchange -> reply(exchange, body));
	}

	public LocalServer serve(String path, String body) {
		return serve(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}

	/** The resources with the given string settings in place of the app's. */
	public static Resources withStrings(Resources r, Map<Integer, String> strings) {
		return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			@Override
			public String getString(int id) {
				return strings.containsKey(id) ? strings.get(id) : super.getString(id);
			}
		};
	}

	public static Context withStrings(Context context, Map<Integer, String> strings) {
		return new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return withStrings(super.getResources(), strings);
			}
		};
	}
}
