/*
 * Reuses the whole WmsMapExample window and replaces only makeMapRequest. The viewer is therefore
 * built from a request to a local WMS for one highways layer over a fixed bounding box, as PNG
 * with WMS version 1.1.1. The url, bounding box, format and layer fields inherited from the
 * superclass are not read by this override.
 */
package com.dorvevex.samplecode;

import com.dorvevex.wms.MapRequest;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.WindowConstants;

/**
 * This is identical to the WmsMapExample viewer except it uses a MapRequest
 * object populated from a local WMS.
 * 
 *         Sample of code to use an MyMaps private version
 */
public class WmsMapExamplePrivate extends WmsMapExample {

	protected String getUrl() {
		return "";
	}

	/*
	 * This creates the MapRequest object from hardcoded values for a local
	 * WMS. The values may alternatively be acquired from a GetCapabilities
	 * call.
	 */
	protected MapRequest makeMapRequest() {
		// This runs from the superclass constructor, and it uses only local variables, so it does
		// not depend on any state of this subclass.
		MapRequest request = null;
		try {
			URL mapurl = new URL("http://localhost:8999/geoserver/wms?");
			
			request = new MapRequest(mapurl);

			double minX = -122.929153442383;
			double minY = 45.4325408935547;
			double maxX = -121.837982177734;
			double maxY = 45.7284393310547;
			String format = "image/png";
			String version = "1.1.1";
			boolean transparent = true;
			String layerName = "rrm:tiger_hwys";

			// min holds the smaller x and y values and max the larger ones, so the envelope spans
			// the given longitudes and latitudes.
			Coordinate min = new Coordinate(minX, minY);
			Coordinate max = new Coordinate(maxX, maxY);

			request.setBBox(new Envelope(min, max));
			request.setFormat(format);
			request.setVersion(version);
			request.setTransparent(transparent);

			// Only this single layer is requested, whereas the superclass adds all five entries of
			// its layer array.
			request.addLayer(layerName);
			
			

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static void main(String[] args) {
		// Constructing the subclass here is what makes the inherited constructor call the
		// overridden makeMapRequest.
		final WmsMapExamplePrivate frame = new WmsMapExamplePrivate();

		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		try {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					frame.pack();
					frame.setVisible(true);
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}
