// Stand-in for the app's server, which can't be had: it answers POST queryMerInfo (form fields merId,
// loginId) on localhost from its own small data file of merchants, stubs/server/merchants.csv.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class AppServer implements HttpHandler {
	private final HttpServer server;
	private final List<String[]> merchants = new ArrayList<>();

	/** Listens on localhost at port (0: any free port). */
	public AppServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/server/merchants.csv"))) {
			merchants.add(line.split(",", -1));
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/queryMerInfo", this);
		server.start();
	}

	/** The address to put in Constants.server_host. */
	public String host() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
		while (in.hasNext()) {
			String[] field = in.next().split("=", 2);
			form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
		}
		String reply = "{\"respCode\":\"008\",\"respDesc\":\"登录失效\"}";
		for (String[] merchant : merchants) {
			if (merchant[0].equals(form.get("merId")) && merchant[1].equals(form.get("loginId"))) {
				reply = String.format("{\"respCode\":\"000\",\"respDesc\":\"成功\",\"tgBalSum\":\"%s\","
						+ "\"tgRecordSum\":\"%d\",\"tgSmSum\":\"%d\"}", merchant[3], below(merchant[0], true), below(merchant[0], false));
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** How many merchants merId referred itself, or with wholeTree how many stand below it. */
	private int below(String merId, boolean wholeTree) {
		int count = 0;
		for (String[] merchant : merchants) {
			if (merchant[2].equals(merId)) {
				count += 1 + (wholeTree ? below(merchant[0], true) : 0);
			}
		}
		return count;
	}
}
