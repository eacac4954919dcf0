/*
 * Builds a frame with a navigation window over a shapefile background at the top and a panel of
 * prebuilt map selections below it. File names given relative to the working directory are turned
 * into full paths by putting the working directory and the separator in front and replacing each
 * "//" with the separator. After each completed display update in the navigation window, its
 * current view becomes the selection panel's maximum bounding box. The constructor packs and shows
 * the frame itself, so main runs it on the event thread.
 */
package com.dorvevex.apps;

import com.dorvevex.apps.components.NavigationWindow;
import com.dorvevex.apps.components.prebuilt.PrebuiltSelectionPanel;
import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.ui.NavigateMenu;
import com.dorvevex.viewers.ShapefileViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is an example 
 * application that combines a
 * shapefile navigation window
 * with a panel of prebuilt map
 * selections. The selections are
 * updated with the current view
 * of the navigation window.
 *
 */
public class WebMapExplorer extends JFrame {

	// logging
	private static final Log logger = LogFactory.getLog(WebMapExplorer.class);

	private NavigationWindow nav;
	private PrebuiltSelectionPanel selections;

	public WebMapExplorer(String navStyleFile, String navSLD, String mapDefFile) {

		logger.info("----- Application Starting ----");

		setTitle("MyMaps Globe Explorer");
		JPanel main = new JPanel(new BorderLayout());

		// Identify current directory
		String currDir = System.getProperty("user.dir");
		logger.debug("Current directory is " + currDir);
		// Identify file separator
		String sep = System.getProperty("file.separator");
		logger.debug("File separator is " + sep);

		// Build file paths
		String navStyleFileName = currDir + sep + navStyleFile.replaceAll("//", sep);
		logger.debug("World file sought at " + navStyleFileName);
		
		String navSLDName = currDir + sep + navSLD.replaceAll("//", sep);
		logger.debug("SLD file for navigation window sought at " + navSLDName);
		
		ShapefileViewer navbackground = new ShapefileViewer(navStyleFileName, navSLDName);
		navbackground.setBackground(Color.BLUE);
		navbackground.setPreferredSize(new Dimension(300, 150));
		// NavigationWindow routes setPreferredSize to this viewer, so later size changes made
		// through nav reach the shapefile viewer.
		nav = new NavigationWindow(navbackground);
		main.add(nav, BorderLayout.NORTH);

		// Menu
		JMenuBar menu = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Disposes only this frame; the program is not ended directly here.
				close();
			}
		});
		fileMenu.add(exit);
		menu.add(fileMenu);
		
		// get view controls from NavWindow
		BasicViewControls controls = nav.getControls();

		// add additional menus
		menu.add(new NavigateMenu("Navigate", controls));
		
		// add menu bar to frame
		this.setJMenuBar(menu);

		String mapDefFileName = currDir + sep + mapDefFile.replaceAll("//", sep);
		logger.debug("Definitions file sought at " + mapDefFileName);
		
		selections = new PrebuiltSelectionPanel(mapDefFileName);

		main.add(selections, BorderLayout.CENTER);

		this.getContentPane().add(main);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);

		// set preferred size of nav screen & selection window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Worked case: with a nav width of 1500 on a screen 1280 wide, width becomes 1280 - 50 =
		// 1230; with a nav height of 900 and a selection height of 200 on a screen 1024 high, 1100
		// > 1024, so height becomes 900 - 200 = 700.
		Dimension navSize = nav.getPreferredSize();
		Dimension selectionSize  = new Dimension(200, 200);
		int padding = 50;
		int width = navSize.width;
		int height = navSize.height;
		// doesn't need to run off the screen
		if (navSize.getWidth() > screenSize.getWidth()) 
			width = screenSize.width - padding;
		// allow for padding for selections window
		if ((navSize.height + selectionSize.height) > screenSize.height)
			height = navSize.height - (padding * 4);
		// rewrite preferred size of the nav window
		nav.setPreferredSize(new Dimension(width, height));
		// set the selection window size
		selections.setPreferredSize(selectionSize);
		
		// update the selections whenever the navigation window finishes a display update
		nav.addDisplayUpdateListener(new DisplayUpdateListener(){
			// Runs only on completion, so the selection panel gets the finished view and not one
			// still loading.
			public void displayUpdateCompleted() {doZoom();}
			public void displayUpdateInitiated() {}
			public void displayUpdateError(String error) {showError(error);}
		});

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		// The constructor shows the frame itself, so callers should build it on the event thread,
		// as main does.
		setVisible(true);
	}

	/*
	* Shows an Error dialog for Errors on ViewerPanel
	*/
	private void showError(String err) {
		JOptionPane.showMessageDialog(this, err);
	}

	/*
	* Closes the window.
	*/
	private void close() {
		this.dispose();
	}

	/*
	* Pass the current view to the 
	* selection panel every time the display updates
	*/
	private void doZoom() {
		// Rebuilt on each completed update, so the selection panel's bounds always follow the
		// navigation view.
		selections.setMaxBoundingBox(nav.getCurrentView());
	}

	public static void main(String[] args) {

		// Run the application
		final String navstylefile = "data/shapefiles/world_adm0.shp";
		final String navsld = "data/navstylefile.sld";
		final String mapDefinitionsFile = "data/sampledefinitions.xml";

		// invokeLater is used because the constructor builds and shows Swing components.
		EventQueue.invokeLater(new Runnable(){
			public void run() { 
				new WebMapExplorer(navstylefile, navsld, mapDefinitionsFile); 
			}
		});
	}
}
