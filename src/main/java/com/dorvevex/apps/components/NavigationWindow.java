/*
 * Map panel that adds to the inherited viewer controls a Locate a City button, which opens a modal
 * GeoCodePopup. If the popup returns a coordinate, showGeoCoder builds a view around it from the
 * maximum bounds and RADIUS and applies it to the viewer. Listener registration, preferred size
 * and the current view are passed on to the viewer given to the constructor, kept in myViewer.
 */
package com.dorvevex.apps.components;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.BasicViewerJPanel;
import com.dorvevex.ui.MapControls;
import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.referencing.operation.projection.PointOutsideEnvelopeException;

/**
 * This class wraps a viewer in a map gui 
 * with navigation controls. 
 * <p>
 * This class will change the NavigationWindow
 * to permit a GeoCodePopup window when the 
 * user selects this button.
 */
public class NavigationWindow extends BasicViewerJPanel {

	// logging
    private static final Log logger = LogFactory.getLog(NavigationWindow.class);

	/**
	 * Default value for geocode radius.  Radius is some 
	 * factor such that the city comes up in the center of 
	 * the big window with most of the surrounding regions
	 * apparent.
	 */
	public static final int RADIUS = 500;

	/**
	 * Package-private; the delegate methods below use it, while showGeoCoder uses the inherited
	 * viewer field.
	 */
	ViewerPanel myViewer = null;

	/**
	 * mapControls and controls are inherited fields, so super(viewer) must run before they are
	 * used.
	 */
	public NavigationWindow(ViewerPanel viewer) {
		super(viewer);
		this.myViewer = viewer;

		// remove two of the functions that are included by default
		mapControls.removeFunction(Viewer.ACTION_SIZE_INCREASE);
		mapControls.removeFunction(Viewer.ACTION_LAST_VIEW);

		// add a geocoder pop up (for finding cities)
		modifyMapControls(mapControls);
		
	}


	// add the new items to the map controls
	private void modifyMapControls(MapControls controls) {

		JPanel temp = new JPanel(new BorderLayout());
		temp.add(controls, BorderLayout.NORTH);
		JButton button = new JButton("Locate a City");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showGeoCoder();
			}
		});
		// Put in the CENTER of temp, below the controls, and temp is then docked on this panel's
		// east side.
		temp.add(button);

		this.add(temp, BorderLayout.EAST);
	}

	// geocode button pressed
	private void showGeoCoder() {

		// pop up the modal location finder window (no owner frame)
		GeoCodePopup pop = new GeoCodePopup(null, true);
		// The dialog is modal, so show blocks here until the popup is disposed or closed.
		pop.show();

		// city found
		Coordinate center = pop.getCoordinate();

		// check if geocoder failed or was cancelled from pop up window
		if (center != null) {

			// set the x-y values in world view
			Envelope iBox = BoundingBoxUtils.copyEnvelope(this.viewer.getCurrentView());
			iBox = BoundingBoxUtils.calculateBBox(this.viewer.getMaximumBounds(), center, RADIUS, iBox);
			try {
				this.viewer.setCurrentView(iBox);
			} catch (PointOutsideEnvelopeException e) {
				logger.error(e.getMessage(), new Throwable(e));
				// The dialog is anchored to the popup, which by now has already been disposed.
				JOptionPane.showMessageDialog(pop, "MyMaps couldn't make that fit correctly", "Failed to merge view", JOptionPane.ERROR_MESSAGE);
			}
		} 	
	}

	// Methods delegated to the wrapped viewer

	/**
	 * Adds <code>DisplayUpdateListener</code>s to listen when the bbox changes.
	 */
	public void addDisplayUpdateListener(DisplayUpdateListener listener) {
		myViewer.addDisplayUpdateListener(listener);
	}

	public void removeDisplayUpdateListener(DisplayUpdateListener listener) {
		myViewer.removeDisplayUpdateListener(listener);
	}

	/**
	 * The size is set on the wrapped viewer rather than on this panel, and getPreferredSize is not
	 * overridden here.
	 */
	public void setPreferredSize(Dimension d) {
		myViewer.setPreferredSize(d);
	}

	/**
	 * Returns the current view of the wrapped viewer.
	 */
	public Envelope getCurrentView() {
		return myViewer.getCurrentView();
	}


	public BasicViewControls getControls() {
		// Returns the inherited controls so that other components, such as a menu, can drive the
		// same view.
		return controls;
	}
}
