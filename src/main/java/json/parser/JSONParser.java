/*
 * Encodes the map as an application/x-www-form-urlencoded body and POSTs it over
 * HttpURLConnection. It then reads the whole answer into memory and parses it as one JSONObject.
 * The call blocks, so on Android it has to run off the main thread. I/O and JSON errors go to the
 * caller, and the finally block disconnects in every case.
 */
package json.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to the web service and parses its answer as one JSON object.
 */
public class JSONParser {

	public JSONObject getJsonObjectFromWebservice(String url, HashMap<String, String> params)
			throws IOException, JSONException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The separator goes only between pairs, so {a=1, b=x y} becomes "a=1&b=x+y". The pair
			// order follows the HashMap's iteration.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// For an HTTP status of 400 or above, getInputStream throws IOException, so such
			// answers never reach the parser.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int read; (read = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, read);
			}
			in.close();
			// The answer must be a single JSON object; an empty body or a JSON array raises
			// JSONException.
			return new JSONObject(answer.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
