package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's feed server: on port 80 of this machine it answers GET and POST with the
 * file found under its folder at the request's path (feeds and images alike), or 404 when there is
 * none. The app's host names reach it through the hosts file stubs/hosts, which the build gives
 * the JVM as -Djdk.net.hosts.file.
 */
public class FeedServer {

	private static HttpServer server;

	public static synchronized void start(final File folder) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getRequestBody().readAllBytes();
				File file = new File(folder, exchange.getRequestURI().getPath());
				boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
				if (inFolder && file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					String type = URLConnection.guessContentTypeFromName(file.getName());
					exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/xml; charset=utf-8");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
