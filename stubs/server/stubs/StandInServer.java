package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's two servers, which can't be had here, on a localhost port. It answers
 * from the files under its folder:
 * - update server (Parsing): IpRegister/*.txt, kept in UTF-8 and sent in MS949 as Parsing reads them;
 * - DB server (NetworkManager): curVersion gives [{"result": last-modified time of upload/server.db
 *   in ms}], and upload/server.db sends that file with its Content-Length.
 * A file that is not there answers 404. Run: java stubs/StandInServer.java PORT FOLDER
 */
public class StandInServer implements HttpHandler {

	private final File mFolder;

	private StandInServer(File folder) {
		mFolder = folder;
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new StandInServer(folder));
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		File db = new File(mFolder, "upload/server.db");
		byte[] body;
		if (path.equals("curVersion") && db.isFile()) {
			body = ("[{\"result\": " + db.lastModified() + "}]").getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(mFolder, path);
			if (path.contains("..") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
			if (path.endsWith(".txt")) {
				body = new String(body, StandardCharsets.UTF_8).getBytes(Charset.forName("MS949"));
			}
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("stand-in servers on http://localhost:" + args[0] + "/ from " + args[1]);
	}
}
