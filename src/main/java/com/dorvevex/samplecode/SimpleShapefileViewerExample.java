/*
 * Opens a frame showing one shapefile in a ShapefileViewer. The path comes from the first
 * command-line argument, or from the bundled world file when there is none. The frame is sized to
 * 80% of the screen in each direction.
 */
package com.dorvevex.samplecode;

import com.dorvevex.core.ViewerPanel;
import com.dorvevex.viewers.ShapefileViewer;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Example of using the Shapefile Viewer
 *
 */
class SimpleShapefileViewerExample extends JFrame {
	public static final String SHAPEFILE = "data/shapefiles/world_adm0.shp";
	
	public SimpleShapefileViewerExample(String p_shapefile) {
        ViewerPanel viewer = new ShapefileViewer(p_shapefile);
		viewer.init();
		getContentPane().add(viewer);
	}
	
	public static void main(String[] args) {
		String shapefile = SHAPEFILE;

		// Any first argument, even an empty string, replaces the default path.
		if(args.length > 0 && args[0] != null) {
			shapefile = args[0];
		}
		
		final JFrame frame = new SimpleShapefileViewerExample(shapefile);
 	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    final Dimension appsize = calcAppSize();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Uses a fixed size from calcAppSize() rather than pack(), so the viewer fills the
				// window.
				frame.setSize(appsize);
				frame.setVisible(true);
			}	
		 });
	}	
	
	  private static Dimension calcAppSize() {
		    Dimension dim = null;
		    Toolkit tk = Toolkit.getDefaultToolkit();
		    dim = tk.getScreenSize();
		    
		    // The cast truncates: a 1920 by 1080 screen gives 1536 by 864, and 1366 by 768 gives
		    // 1092 by 614.
		    Dimension appSize = new Dimension((int) (dim.width * 0.80), (int) (dim.height * 0.80));
		    
		    return appSize;
		  }

}
