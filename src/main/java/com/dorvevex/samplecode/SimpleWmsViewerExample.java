/*
 * Displays a map from a WMS server in a WmsViewer, using a fixed MapRequest for one layer as GIF
 * images at protocol version 1.1.1 over a set bounding box. If the request cannot be built, the
 * frame shows a text label instead of the viewer.
 */
package com.dorvevex.samplecode;

import com.dorvevex.core.ViewerPanel;
import com.dorvevex.viewers.WmsViewer;
import com.dorvevex.wms.MapRequest;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Example of using the WMS Viewer
 *
 */
public class SimpleWmsViewerExample extends JFrame {

	public SimpleWmsViewerExample(MapRequest p_mapRequest)  throws HeadlessException {
		// A null request, which createMapRequest() returns for a malformed URL, gives a label
		// instead of a viewer.
		if(p_mapRequest == null) {
			getContentPane().add(new JLabel("Map Request Object is null"));
		} else {
			ViewerPanel viewer = new WmsViewer(p_mapRequest);
			viewer.init();
			getContentPane().add(viewer);			
		}
	}
	
	public static void main(String[] args) {
		final JFrame frame = new SimpleWmsViewerExample(createMapRequest());
 	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.pack();
				frame.setVisible(true);
			}	
		 });
	}

	private static MapRequest createMapRequest() {
		// The base URL keeps its trailing question mark.
		String url = "http://terraservice.net/ogcmap.ashx?";
		// The x values are the west and east bounds, and the y values are the south and north
		// bounds of the requested box.
		double minx = -128.14373777445564;
		double maxx = -112.04520592528425;
		double miny = 42.00778494717454;
		double maxy = 48.950300717841486;
		String format = "image/gif";
		String version = "1.1.1";
		String[] layers = new String[] {"DRG"};
		MapRequest req = null;
		try {
			req = new MapRequest(new URL(url));
		} catch (MalformedURLException e) {
			// Returns null instead of throwing, and the constructor then falls back to the label.
			return null;
		}
		Coordinate min = new Coordinate(minx, miny);
		Coordinate max = new Coordinate(maxx, maxy);		
		// The envelope spans from min to max in both axes.
		req.setBBox(new Envelope(min, max));
		req.setFormat(format);
		req.setVersion(version);
		// Only the first entry of layers is added to the request.
		req.addLayer(layers[0]);
		
		return req;
	}
}
