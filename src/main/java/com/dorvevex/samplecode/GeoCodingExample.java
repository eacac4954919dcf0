/*
 * Shows a frame holding a GeoCodePanel driven by a USCityGeoCoder, which reads its state list from
 * a file under data. Pressing the panel's submit button switches to a wait cursor. When the panel
 * later fires its own action event, checkResponse() restores the default cursor and prints either
 * the formatted coordinate or the error text to standard output.
 */
package com.dorvevex.samplecode;

import com.dorvevex.geocode.USCityGeoCoder;
import com.dorvevex.ui.GeoCodePanel;
import com.dorvevex.viewers.utils.BoundingBoxUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GeoCodingExample extends JFrame {

	private GeoCodePanel geoPanel;
	
	/**
	 * A relative path resolved against the working directory; if the file is missing, the geocoder
	 * logs the error and the state field gets no list.
	 */
	String abbrevfile = "data/StateAbbreviations.txt";
	
	public GeoCodingExample() {
		// Create the geocoder object you want to use
		USCityGeoCoder coder = new USCityGeoCoder(abbrevfile);

		// Create a geocoder panel to do all the hard work
		geoPanel = new GeoCodePanel(coder);
		
		// Show a wait cursor once the user submits
		JButton submit = geoPanel.getSubmitButton();
		// This listener only changes the cursor; the lookup itself runs inside GeoCodePanel, and
		// its own event is what triggers checkResponse().
		submit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent p_e) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));				
			}			
		});
		
		// Need to know when the submit has been done, and then need to get the content
        // returned by it... known as the Coordinate object in this API
		geoPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent p_e) {
				checkResponse();
			}			
		});
		// lay all this out
		JPanel darkside = new JPanel(new BorderLayout());
		getContentPane().add(darkside);
		darkside.add(geoPanel, BorderLayout.CENTER);
		// A Swing component can have only one parent, so adding the submit button here takes it
		// out of any container it was in before.
		darkside.add(submit, BorderLayout.SOUTH);
	}
	
	/**
	 * Overridden so the geocoder panel shows the same cursor as the frame.
	 */
	public void setCursor(Cursor p_c) {
		geoPanel.setCursor(p_c);
		super.setCursor(p_c);
	}
	
	/*
	 * Either print out the results of the most recent getCoordinate() call, or
	 * print the error if an error occurred.
	 * 
	 * If a success action occurs, you'll see a representation of the return value
	 * from formatForPrint.
	 */
	private void checkResponse() {		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// The coordinate is checked first, and the error is printed only when no coordinate came
		// back.
		if(geoPanel.getCoordinate() != null) {
			System.out.println(BoundingBoxUtils.formatForPrint(geoPanel.getCoordinate()));
		} else {
			System.out.println(geoPanel.getError());
		}
		
	}
	
	public static void main(String[] args) {
		final JFrame frame = new GeoCodingExample();
 	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// pack and setVisible run on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.pack();
				frame.setVisible(true);
			}	
		 });
	}
	
}
