/*
 * Dialog that asks a city geocoder for a location and keeps the coordinate it finds. Pressing
 * submit switches to a wait cursor. When the panel reports a result, checkResponse either shows
 * the panel's error and restores the normal cursor, or stores the coordinate and disposes the
 * dialog. A caller shows the dialog and then reads getCoordinate, where null means no city was
 * found.
 */
package com.dorvevex.apps.components;

import com.dorvevex.geocode.USCityGeoCoder;
import com.dorvevex.geocode.GeoCoder;
import com.dorvevex.ui.GeoCodePanel;
import com.vividsolutions.jts.geom.Coordinate;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

/**
 * Only a successful lookup sets the coordinate, so getCoordinate gives null until then.
 */
public class GeoCodePopup extends JDialog {

	private GeoCoder geo = null;
	private GeoCodePanel geoPanel = null;
	private Coordinate coordinate = null;

	// constructors
	public GeoCodePopup(Frame owner, boolean modal) throws HeadlessException {
		// When modal is true, showing the dialog blocks the caller until the dialog is disposed.
		super(owner, "Locate City", modal);

		// at some point it would be nice to
		// build in the possibility for this to be another geocoder
		geo = new USCityGeoCoder("data/StateAbbreviations.txt");

		// create the panel with user text fields
		geoPanel = new GeoCodePanel(geo);
		
		// assemble panel into popup window
		Container p = this.getContentPane();
        p.setLayout(new BorderLayout());

		// title at top
		JLabel label = new JLabel("Locate a City");
		p.add(label, BorderLayout.NORTH);

		// geocode panel in middle
		p.add(geoPanel, BorderLayout.CENTER);

		// button to submit geocode request with RiverLayout
		JButton submit = geoPanel.getSubmitButton();
		// The submit button belongs to geoPanel but is placed here, centered, at the bottom of the
		// dialog.
		JPanel batchPanel = new JPanel(new RiverLayout());
		batchPanel.add("center", submit);

		// button at the bottom
		p.add(batchPanel, BorderLayout.SOUTH);

		// add cursor listeners
		submit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The wait cursor stays until checkResponse either restores it or closes the
				// dialog.
				doCursor(new Cursor(Cursor.WAIT_CURSOR));
			}
		});

		geoPanel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// geoPanel fires this once a lookup has a result, and that result is what
				// checkResponse reads.
				checkResponse();
			}
		});

		this.pack();
	}

	/*
	* Set the given cursor.  Used to fire wait cursor
	* whenever a GeoCode request is submitted.  Is 
	* called by a press on the geocode panel's submit button
	*/
	private void doCursor(Cursor cursor) {
		this.setCursor(cursor);
	}

	/*
	* Either display an error dialog or dispose of this popup
	* if the geocoder in geoPanel was successful.
	*/
	private void checkResponse() {
		// A null coordinate marks a failed lookup, and geoPanel.getError then gives the message to
		// show.
		Coordinate coordinate = geoPanel.getCoordinate();
		if (coordinate == null) {
			// failure
			JOptionPane.showMessageDialog(geoPanel, geoPanel.getError());
			// reset cursor on the failure
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} else {
			// success
			this.coordinate = coordinate;
			// Closing here releases a modal caller blocked in show, and it then reads the stored
			// coordinate.
			this.dispose();
		}
	}

	/*
	* Returns the coordinate for where
	* to center the navigation window.
	*/
	public Coordinate getCoordinate() {
		// Null if the dialog closed without a successful lookup.
		return this.coordinate;
	}

}
