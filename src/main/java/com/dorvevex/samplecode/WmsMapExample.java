/*
 * Shows a map fetched from a WMS server in a Swing window, with the standard navigation controls,
 * a navigation menu, and a button that writes the viewer's current image to a PNG file.
 * makeMapRequest turns the protected fields (server URL, bounding box, format, version,
 * transparency and layer list) into the MapRequest that the WmsViewer is built from, so a subclass
 * can override it to target another server. A display update listener disables the control actions
 * while a map update is in progress. When the update finishes, it re-enables the actions the
 * viewer reports as enabled, and it shows any update error in a dialog.
 */
package com.dorvevex.samplecode;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.core.ViewControls;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.MapControls;
import com.dorvevex.ui.NavigateMenu;
import com.dorvevex.viewers.WmsViewer;
import com.dorvevex.wms.MapRequest;
import com.sun.image.codec.jpeg.ImageFormatException;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class WmsMapExample extends JFrame {

	/*
	 	These variables describe the WMS this viewer will use.
	 	Replace with values for your own WMS
	 */
	protected String url=			"http://www.lifemapper.org/Services/WMS?";		// base url of wms server  
	protected double minx = 		-180;											// minimum x value of bounding box (usually the Longitude)
	protected double miny=			-90;				  							// minimum y value of bounding box (usually the Latitude)
	protected double maxx=			180;		  									// maximum x value of bounding box 
	protected double maxy=			90;			  									// maximum y value of bounding box 
	protected String format=		"image/gif";									// map format
	protected String version=		"1.1.0";										// WMS Protocol specification version
	protected boolean transparent=	true;											// should background be transparent? [true/false]
	/*
	 	NOTE: Layer names sometimes takes a form of instancename:layername
	 	for example: NSDI:osm:roads
	 	but here Layer names without colons are used.
	 */
	protected String[] layer = {
			"County+USA",
			"Political+Boundaries",
			"Rivers",
			"Roads",
			"Lakes"};
	
	/**
	 * Declared as ViewControls although a BasicViewControls is stored; only getAction is used on
	 * it here.
	 */
	private ViewControls basicControls;
	private ViewerPanel viewer;
	

	public WmsMapExample() {
		
		JPanel panel;
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		getContentPane().add(panel);
	
		// makeMapRequest runs from this constructor, so an override in a subclass executes before
		// that subclass's own fields are initialised. If the URL is malformed the method returns
		// null, and that null is passed on to WmsViewer.
		viewer = new WmsViewer(makeMapRequest());
		viewer.init();
		
		//	The controls are buttons that perform the default viewer operations (zoom, pan...)
		basicControls = new BasicViewControls(viewer);
		
		//	The MapControls are the standard GUI implementation 
		//		of the controls in the recommended layout		
		MapControls controls = new MapControls(basicControls);
		
		JButton btnSave = new JButton("Save Image");
		// The save runs inside this handler on the event dispatch thread, so the name dialog and
		// the file write both happen before the UI handles further events.
		btnSave.addActionListener(new ActionListener() { // Create an anonymous inner class
			public void actionPerformed(ActionEvent ae) {
				doCustomProcessing();
			}
		});

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());		
		controlPanel.add(controls, BorderLayout.NORTH);
		controlPanel.add(btnSave, BorderLayout.SOUTH);
		
		panel.add(viewer, BorderLayout.CENTER);
		panel.add(controlPanel, BorderLayout.EAST);
		
		/*
		 	Creates the menu bar.  You could, of course, do the layout and placement yourself
		 	But if you want the basic MyMaps menu, add it like this. 
		 */
		JMenuBar bar = new JMenuBar();
		// The menu and MapControls share basicControls, so enabling or disabling an action affects
		// both at once.
		bar.add(new NavigateMenu("Navigate", basicControls));
		
		setJMenuBar(bar);
		
		
		/*
		 	Adds a DisplayUpdateListener that enables and disables navigation/zooming buttons
		 	as map tiles are requested and received, and shows update errors
		 */
		viewer.addDisplayUpdateListener(new DisplayUpdateListener() {
			public void displayUpdateCompleted() {
				enableButtons();
			}
			public void displayUpdateInitiated() {
				disableButtons();
			}
			public void displayUpdateError(String msg) {
				showError(msg);
			}
		});		
	}
	
	private void showError(String msg) {
		JOptionPane.showMessageDialog(this, msg);
	}
	
	//	Disable actions that shouldn't have to process while the viewer is busy
	private void disableButtons() {
		Action action;
		int i; 
		// Same probe as enableButtons: every index, skipping the ones for which getAction
		// returns null.
		for (i = 0; i < Viewer.ACTION_COUNT; i++) {		
			action = basicControls.getAction(i);
			if (action != null) { 
				action.setEnabled(false);
			}
		}			
	}
	
	//	Enables actions that the viewer reports as enabled
	private void enableButtons() {
		Action action;
		int i; 
		for (i = 0; i < Viewer.ACTION_COUNT; i++) {		
			action = basicControls.getAction(i);
			// An action is switched back on only when the viewer says it is enabled; the rest keep
			// the false value set when the update started.
			if (action != null && viewer.isActionEnabled(i)) {
				action.setEnabled(true);
			}
		}	
	}

	/*
	 	This creates the MapRequest object from the WMS values above.
	 	The values may alternatively be acquired from a GetCapabilities call.
	 */
	protected MapRequest makeMapRequest() {
		MapRequest request = null;
		try {			
			// A malformed url string throws here, so no request object is created and the catch
			// leaves request null.
			URL mapurl = new URL(url);
			
			request = new MapRequest(mapurl);
			
			Coordinate min = new Coordinate(minx, miny);
			Coordinate max = new Coordinate(maxx, maxy);
			// With the default fields the envelope spans -180 to 180 in x and -90 to 90 in y.
			request.setBBox(new Envelope(min, max));
			
			request.setFormat(format);
			request.setVersion(version);
			request.setTransparent(transparent); 

			// Layers are added in array order, starting with County+USA and ending with Lakes.
			for (int i=0; i<layer.length; i++) {
				request.addLayer(layer[i]);
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return request;
	}

	
	/*
		Saves the image in the viewer's buffer as a .png file
	 */
	protected void doCustomProcessing() {
		// The image is captured before the file name is asked for, so it is what the viewer showed
		// when the button was pressed.
		BufferedImage image = viewer.getBufferedImage();
		FileImageOutputStream outStream = null;
		boolean result = false;
		
		/*
		 	The ImageIO.write requires a FileImageOutputStream to save the image.
		 	The FileImageOutputStream is created from a file.
		 */
		
		String fileName = JOptionPane.showInputDialog(this, "Enter a file name for your .png image: ");
		// Cancelling the input dialog returns null, and then nothing is written or reported.
		if (fileName != null) {
			File file = new File(fileName);
			try {
				// an older, longer file would otherwise keep its tail after the new image
				file.delete();
				outStream = new FileImageOutputStream(file);			
				// ImageIO.write returns false when no registered writer accepts the image as png.
				// If any exception is caught instead, result keeps its initial false, so both
				// cases end in the error dialog.
				result = ImageIO.write(image, "png", outStream);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (ImageFormatException e2) {
				e2.printStackTrace();
			} catch (IOException e3) {
				e3.printStackTrace();
			} finally {
				// The stream is flushed and closed whether or not the write succeeded; an
				// IOException from flush or close is ignored and does not change result.
				if (outStream != null) {
					try {
						outStream.flush();
						outStream.close();
					} catch (IOException e) {}
				}
			}
			
			if (!result)
				JOptionPane.showMessageDialog(this, "An error occurred");
			else
				JOptionPane.showMessageDialog(this, "Save completed");
		}
		
	}
	

	
	public static void main(String[] args) {
 		final WmsMapExample frame = new WmsMapExample();
		
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		try {			
			// invokeAndWait blocks main until the frame has been packed and shown; pack sizes the
			// window from its components' preferred sizes rather than a fixed size.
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
