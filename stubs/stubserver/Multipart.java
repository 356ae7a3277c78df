/*
 * Part of the stand-in for the app's backend server: reads a multipart/form-data body (image and
 * crash-log uploads) into its parts.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Multipart {
	final String fileName;
	final byte[] data;

	Multipart(String fileName, byte[] data) {
		this.fileName = fileName;
		this.data = data;
	}

	static List<Multipart> parse(byte[] body, String contentType) {
		String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Multipart> parts = new ArrayList<>();
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2; // CRLF after the boundary
			int next = indexOf(body, delimiter, start);
			if (next < 0 || start >= body.length)
				break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0 || headersEnd > next)
				break;
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			parts.add(new Multipart(attribute(headers, "filename"),
					Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2))));
			at = next;
		}
		return parts;
	}

	private static String attribute(String headers, String key) {
		for (String piece : headers.split(";|\r\n")) {
			String p = piece.trim();
			if (p.startsWith(key + "="))
				return p.substring(key.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
