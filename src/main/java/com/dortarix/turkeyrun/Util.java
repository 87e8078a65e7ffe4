/*
 * Builds a URL-encoded query from a Bundle and sends it through HttpURLConnection, in the URL or
 * in the body depending on the method, then reads the whole answer as UTF-8 text.
 */
package com.dortarix.turkeyrun;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Util {
	/**
	 * Sends the parameters to url, in the query string for GET and as a form body for any other
	 * method, and returns the answer. A missing page throws FileNotFoundException.
	 */
	public static String openUrl(String url, String method, Bundle params) throws MalformedURLException,
	IOException {
		StringBuilder query = new StringBuilder();
		// Pairs follow the Bundle's key order; a null value is sent as the text null, and an empty
		// Bundle leaves a GET URL ending in a bare '?'.
		for (String key : params.keySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			// URLEncoder turns spaces into '+' and '&' into %26, so "Tom & Jerry" becomes
			// Tom+%26+Jerry and cannot split the pair.
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		if (method.equals("GET")) {
			url = url + "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		if (!method.equals("GET")) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.toString().getBytes("UTF-8"));
			os.close();
		}
		// HttpURLConnection throws here on an error status; this is how a 404 becomes
		// FileNotFoundException.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
