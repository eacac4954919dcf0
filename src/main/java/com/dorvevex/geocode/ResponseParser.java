/*
 * Reads the geocoder service's reply, which gives a place as geo:long and geo:lat elements, and
 * prepares values for its query string.
 */
package com.dorvevex.geocode;

import com.vividsolutions.jts.geom.Coordinate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResponseParser {

	private static final Pattern LONG = Pattern.compile("<geo:long>\\s*([-+0-9.eE]+)\\s*</geo:long>");
	private static final Pattern LAT = Pattern.compile("<geo:lat>\\s*([-+0-9.eE]+)\\s*</geo:lat>");

	/** Trims the value and encodes it for a URL query; null gives an empty string. */
	public static String cleanValue(String value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(value.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value.trim();
		}
	}

	/** The first longitude/latitude pair in the body, or null when there is none. */
	public static Coordinate parseCoordinate(InputStream in) {
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} catch (IOException e) {
			return null;
		}
		String body = new String(out.toByteArray());
		Matcher lon = LONG.matcher(body);
		Matcher lat = LAT.matcher(body);
		if (!lon.find() || !lat.find())
			return null;
		return new Coordinate(Double.parseDouble(lon.group(1)), Double.parseDouble(lat.group(1)));
	}
}
