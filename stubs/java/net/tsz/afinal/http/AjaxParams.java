/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxParams (the afinal library is served by no
 * package registry reachable here). Written from the app's callers: put(key, String),
 * put(key, InputStream, fileName, contentType) (HudongAddFragment's pictures) and toString()
 * as a query string. FinalHttp asks it for the body of a POST: a url-encoded form, or
 * multipart/form-data when a stream was put.
 */
package net.tsz.afinal.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();
	private final String boundary = "----AjaxParams" + System.nanoTime();

	/** 文本参数, 值为null时不发送 */
	public void put(String key, String value) {
		if (value != null) {
			urlParams.put(key, value);
		}
	}

	/** 文件参数, 以multipart/form-data发送 */
	public void put(String key, InputStream stream, String fileName, String contentType) {
		fileParams.put(key, new FilePart(stream, fileName, contentType));
	}

	/** POST请求体的Content-Type */
	public String getContentType() {
		if (fileParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + boundary;
	}

	/** 写出POST请求体 */
	public void writeTo(OutputStream out) throws IOException {
		if (fileParams.isEmpty()) {
			out.write(toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n");
		}
		for (Map.Entry<String, FilePart> e : fileParams.entrySet()) {
			FilePart part = e.getValue();
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + part.fileName + "\"\r\n"
					+ "Content-Type: " + (part.contentType != null ? part.contentType : "application/octet-stream")
					+ "\r\n\r\n");
			byte[] buf = new byte[8192];
			int n;
			while ((n = part.stream.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			part.stream.close();
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
	}

	/** 文本参数的查询串: key1=value1&key2=value2 (UTF-8编码) */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static class FilePart {
		final InputStream stream;
		final String fileName;
		final String contentType;

		FilePart(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}
}
