// Part of the stand-in HR server (see HrServer): one request, its parameters and its session.
package hrserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
	/** A reply that is not JSON, such as an image or a page. */
	public static class Content {
		final String type;
		final byte[] bytes;

		public Content(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** An uploaded file part. */
	public static class Upload {
		public final String name;
		public final byte[] bytes;

		Upload(String name, byte[] bytes) {
			this.name = name;
			this.bytes = bytes;
		}
	}

	public final HrServer server;
	final String sessionId;
	/** The signed-in employee's ee_id, "" before sign-in. */
	public final String eeId;
	private final Map<String, String> mParams = new HashMap<String, String>();
	private Upload mUpload;

	Call(HrServer server, HttpExchange exchange, String sessionId, String eeId) throws IOException {
		this.server = server;
		this.sessionId = sessionId;
		this.eeId = eeId;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					mParams.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
		}
	}

	/** The parameter, "" when absent. */
	public String param(String name) {
		String value = mParams.get(name);
		return value == null ? "" : value;
	}

	/** The uploaded file, or null. */
	public Upload upload() {
		return mUpload;
	}

	/** The signed-in employee, or null. */
	public Store.Employee user() {
		return server.store.employee(eeId);
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Text parts become parameters (trimmed); a part with a filename becomes the upload. */
	private void readMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(delimiter)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				mUpload = new Upload(fileName, bytes);
			} else if (name != null) {
				mParams.put(name, new String(bytes, StandardCharsets.UTF_8).trim());
			}
		}
	}

	private static String attribute(String headers, String key) {
		String marker = " " + key + "=\"";
		int start = headers.indexOf(marker);
		if (start < 0) {
			return null;
		}
		start += marker.length();
		return new String(headers.substring(start, headers.indexOf('"', start)).getBytes(StandardCharsets.ISO_8859_1),
				StandardCharsets.UTF_8);
	}
}
