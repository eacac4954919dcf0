/*
 * Opens a frame showing TIGER data in a TigerViewer. The data directory comes from the first
 * argument and an optional style file from the second, with defaults used for either one that is
 * absent. The frame is sized to 80% of the screen in each direction.
 */
package com.dorvevex.samplecode;

import com.dorvevex.core.ViewerPanel;
import com.dorvevex.viewers.TigerViewer;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Example of using the TigerViewer
 *
 */
class SimpleTigerViewerExample extends JFrame {
	public static final String TigerDirectory = "data/tiger";
	/**
	 * Null by default, so no style file is passed unless a second argument is given.
	 */
	public static final String SldFile = null;
	
	public SimpleTigerViewerExample(String p_shapefile, String p_sldFile) {
        ViewerPanel viewer = new TigerViewer(p_shapefile, p_sldFile);
		viewer.init();
		getContentPane().add(viewer);
	}
	
	public static void main(String[] args) {
		String tigerDirectory = TigerDirectory;
		String sldFile = SldFile;

		if(args.length > 0 && args[0] != null) {
			// The word null, in any case, keeps the default directory, which lets a caller supply
			// only the second argument.
			tigerDirectory = args[0].equalsIgnoreCase("null") ? tigerDirectory : args[0];
		}

		if(args.length > 1 && args[1] != null) {
			// The second argument is used as given; unlike the directory, the word null gets no
			// special handling here.
			sldFile = args[1];
		}
		
		final JFrame frame = new SimpleTigerViewerExample(tigerDirectory, sldFile);
 	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    final Dimension appsize = calcAppSize();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.setSize(appsize);
				frame.setVisible(true);
			}	
		 });
	}

	  private static Dimension calcAppSize() {
		    Dimension dim = null;
		    Toolkit tk = Toolkit.getDefaultToolkit();
		    dim = tk.getScreenSize();

		    // Fractions are truncated: a 1280 by 1024 screen gives 1024 by 819, since 1024 times
		    // 0.80 is 819.2.
		    Dimension appSize = new Dimension((int) (dim.width * 0.80), (int) (dim.height * 0.80));

		    return appSize;
		  }

}
