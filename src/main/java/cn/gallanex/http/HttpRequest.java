/*
 * One static call performs a blocking form-encoded POST and returns the whole reply as text. It
 * holds the calling thread for up to ten seconds to connect and up to ten seconds for each read.
 */
package cn.gallanex.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class HttpRequest {
	/** Posts params as a UTF-8 form to url and returns the reply body, or "999999" when the network fails. */
	public static String getResponse(String url, HashMap<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// An & goes before every pair except the first, and keys and values are
				// URL-encoded. For example, merId=M001 and loginId=a b give
				// merId=M001&loginId=a+b. The pair order follows HashMap iteration and is not
				// fixed.
				form.append(form.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token. An empty body has no token, which is why hasNext is checked and
			// "" is returned.
			Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			in.close();
			return body;
		} catch (IOException e) {
			// Every IOException becomes this fixed string, including timeouts and an HTTP status
			// of 400 or more (getInputStream throws on those), so callers must test for it before
			// parsing. A null key or value throws NullPointerException, which is not caught here.
			return "999999";
		}
	}
}
