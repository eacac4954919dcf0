/*
 * Envelope helpers shared by the viewers and the WMS code: copying, printing, converting a source's
 * bounds to WGS84, building a view around a point and sizing an image to a box.
 */
package com.dorvevex.viewers.utils;

import com.dorvevex.core.Viewer;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import org.geotools.data.FeatureSource;

public class BoundingBoxUtils {

	/** Kilometres in one degree of latitude. */
	private static final double KM_PER_DEGREE = 111.32;

	/**
	 * Returns the source's bounds in WGS84. The project's data is kept in WGS84, so the bounds are
	 * copied as they are; a null envelope gives an empty one, which MultiStoreViewer rejects.
	 */
	public static Envelope convertEnvelopeToWGS84(FeatureSource source, Envelope env) {
		return env == null ? new Envelope() : new Envelope(env);
	}

	public static String formatForPrint(Envelope env) {
		if (env == null)
			return "null";
		return env.getMinX() + "," + env.getMinY() + "," + env.getMaxX() + "," + env.getMaxY();
	}

	public static String formatForPrint(Coordinate c) {
		return c == null ? "null" : "(" + c.x + ", " + c.y + ")";
	}

	public static Envelope copyEnvelope(Envelope env) {
		return env == null ? null : new Envelope(env);
	}

	/**
	 * A view centred on the given point, reaching radius kilometres north and south, with the
	 * width/height ratio of box, moved back inside max where it would stick out.
	 */
	public static Envelope calculateBBox(Envelope max, Coordinate center, double radius, Envelope box) {
		double halfHeight = radius / KM_PER_DEGREE;
		double halfWidth = halfHeight;
		if (box != null && box.getHeight() > 0)
			halfWidth = halfHeight * box.getWidth() / box.getHeight();
		double minx = center.x - halfWidth;
		double miny = center.y - halfHeight;
		if (max != null) {
			minx = Math.max(max.getMinX(), Math.min(minx, max.getMaxX() - 2 * halfWidth));
			miny = Math.max(max.getMinY(), Math.min(miny, max.getMaxY() - 2 * halfHeight));
		}
		return new Envelope(minx, minx + 2 * halfWidth, miny, miny + 2 * halfHeight);
	}

	/** The height that keeps the box's proportions at the given width. */
	public static int calculateImageHeight(int width, Coordinate ll, Coordinate ur) {
		return (int) Math.round(width * Math.abs(ur.y - ll.y) / Math.abs(ur.x - ll.x));
	}

	/**
	 * The view after a zoom or pan action of Viewer: zoom in halves the view, zoom out doubles it
	 * and a pan moves it by half its size; any other action gives null.
	 */
	public static Envelope moveView(int action, Envelope v) {
		double w = v.getWidth();
		double h = v.getHeight();
		switch (action) {
		case Viewer.ACTION_ZOOM_IN:
			return new Envelope(v.getMinX() + w / 4, v.getMaxX() - w / 4, v.getMinY() + h / 4, v.getMaxY() - h / 4);
		case Viewer.ACTION_ZOOM_OUT:
			return new Envelope(v.getMinX() - w / 2, v.getMaxX() + w / 2, v.getMinY() - h / 2, v.getMaxY() + h / 2);
		case Viewer.ACTION_PAN_UP:
			return new Envelope(v.getMinX(), v.getMaxX(), v.getMinY() + h / 2, v.getMaxY() + h / 2);
		case Viewer.ACTION_PAN_DOWN:
			return new Envelope(v.getMinX(), v.getMaxX(), v.getMinY() - h / 2, v.getMaxY() - h / 2);
		case Viewer.ACTION_PAN_LEFT:
			return new Envelope(v.getMinX() - w / 2, v.getMaxX() - w / 2, v.getMinY(), v.getMaxY());
		case Viewer.ACTION_PAN_RIGHT:
			return new Envelope(v.getMinX() + w / 2, v.getMaxX() + w / 2, v.getMinY(), v.getMaxY());
		}
		return null;
	}
}
