/*
 * Builds a Swing window around a TigerViewer map panel, with a MapControls panel on the east side
 * and a navigation menu bar, both driven by one BasicViewControls that wraps the viewer. The
 * constructor starts with every control action disabled. The display update listener then disables
 * all of them when a redraw starts and, once it completes, re-enables only those the viewer
 * reports as enabled. main takes an optional data directory and SLD path from the command line and
 * shows the frame on the event dispatch thread.
 */
package com.dorvevex.samplecode;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.MapControls;
import com.dorvevex.ui.NavigateMenu;
import com.dorvevex.viewers.TigerViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.HeadlessException;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class TigerViewerExample extends JFrame {
	
	/*
	 	The local directory where the TIGER data is expected.
	 	If you would like to use standard Tiger data,
	 	download TIGER shapes zip files for the area (or areas)
	 	of interest.
	 	
	 	If using Tiger data files, set this to where those zip files are located
	 */
	static String tigerdirectory = "data/tiger";  
	
	/*
	 	This is an optional SLD file to use with the tiger data
	 */
	static String sldfile = null;

	
	private BasicViewControls basicControls;
	private ViewerPanel viewer;

	/**
	 * The viewer is initialised before BasicViewControls is built on it, and both MapControls and
	 * NavigateMenu take their actions from that one basicControls object.
	 */
	public TigerViewerExample(String directory, String sldFile) throws HeadlessException {
		/*
		 	Constructor for your customized Viewer
		 */
		viewer = new TigerViewer(directory, sldFile);
		viewer.setBackground(Color.WHITE);
		viewer.init();
		
		basicControls = new BasicViewControls(viewer);
		MapControls controls = new MapControls(basicControls);
		NavigateMenu menu = new NavigateMenu(basicControls);
		
		JPanel panel = new JPanel(new BorderLayout());		
		panel.add(viewer, BorderLayout.CENTER);
		panel.add(controls, BorderLayout.EAST);		
		getContentPane().add(panel);
		
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		
		
		viewer.addDisplayUpdateListener(new DisplayUpdateListener() {
			public void displayUpdateCompleted() {
				enableButtons();
			}
			public void displayUpdateInitiated() {
				disableButtons();
			}
			public void displayUpdateError(String msg) {
			}
		});
		
		// All actions stay off until the viewer sends its first displayUpdateCompleted.
		disableButtons();
	}
	
	private void disableButtons() {
		Action action;
		int i; 
		// Every action index is probed; a null from getAction means there is no action
		// at that index, so it is skipped.
		for (i = 0; i < Viewer.ACTION_COUNT; i++) {		
			action = basicControls.getAction(i);
			if (action != null) { 
				action.setEnabled(false);
			}
		}		
	}
	
	private void enableButtons() {
		Action action;
		int i; 
		for (i = 0; i < Viewer.ACTION_COUNT; i++) {		
			action = basicControls.getAction(i);
			// This loop only turns actions on, so an action the viewer reports as disabled keeps
			// the false value set earlier by disableButtons.
			if (action != null && viewer.isActionEnabled(i)) {
				action.setEnabled(true);
			}
		}		
	}
	
	
	public static void main(String args[]) {
		
		String tigerdirectory = TigerViewerExample.tigerdirectory;
		String sldfile = TigerViewerExample.sldfile;
		
		// the argument "null" keeps the default directory
		if (args.length > 0 && args[0] != null) {
			// Example: the arguments "null style.sld" keep data/tiger as the directory but use
			// style.sld; with no arguments both static defaults stand, so sldfile stays null.
			tigerdirectory = (args[0].equalsIgnoreCase("null") ? tigerdirectory : args[0]);
		}
		if (args.length > 1 && args[1] != null) {
			sldfile = args[1];
		}

		final JFrame frame = new TigerViewerExample(tigerdirectory, sldfile);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
		final Dimension appsize = new Dimension(500,500);
		
		// The frame is constructed on the calling thread, but sizing it to 500 by 500 and showing
		// it run on the event dispatch thread.
		EventQueue.invokeLater(new Runnable(){
            public void run() {
                frame.setSize(appsize);
                frame.setVisible(true);
            }
        });

	}
	
	
}
