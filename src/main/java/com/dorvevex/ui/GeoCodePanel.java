/*
 * Builds a form with one labelled text field per geocoding field. When the submit button is
 * pressed, the query is sent through GeoCodeFields on a SwingWorker. The coordinate, error and
 * response code are then copied into this panel and registered ActionListeners are notified. The
 * form and button stay disabled while a request runs, and notifyListeners re-enables them.
 * Listeners read the results through getCoordinate, getError and getResponseCode inside
 * actionPerformed.
 */
package com.dorvevex.ui;

import com.dorvevex.geocode.GeoCodeFields;
import com.dorvevex.geocode.GeoCoder;
import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingWorker3.SwingWorker;

/**
 * GeoCodePanel provides a user interface to confer
 * any of the user defined attribute fields from GeoCodeFields and returns a com.vividsolutions.jts.geom.Coordinate
 * object as the response, Coordinate can be then used to animate the view panel to the requested location.
 *
 * @see GeoCodeFields
 */
public class GeoCodePanel extends JPanel {
  protected GeoCodeFields fields;
  /**
   * coordinate, error and responseCode keep their initial null and -1 until the first request
   * finishes, and each finished request overwrites all three.
   */
  protected Coordinate coordinate = null;
  protected String error = null;
  protected int responseCode = -1;
  protected JButton submitButton = null;
  private ArrayList listeners;

  /**
   * Constructor - accepts any geocoder implementing the GeoCoder interface
   *
   * @param g GeoCoder interface implementor
   */
  public GeoCodePanel( GeoCoder g ) {
    super();

    fields = new GeoCodeFields( g );
    listeners = new ArrayList();

    setLayout( new SpringLayout() );

    int len = fields.getFieldCount();
    for ( int i = 0; i < len; i++ ) {
      add( fields.getLabel( i, true ) );
      add( fields.getTextField( i, 20 ) );
    }

    // Lays the len label/field pairs out as len rows of two columns, with the label first.
    SpringUtilities.makeCompactGrid( this, len, 2, 5, 5, 5, 5 );
  }

  /**
   * A submit button to locate the query on the ViewPanel . Submits of the query
   * to geocoder and returns a coordinate which can be read by the user of this
   * panel by calling getCoordinate
   *
   * @return get the Geocode Submit Button
   */
  public JButton getSubmitButton() {
    return getSubmitButton( "Get Coordinate" );
  }

  /**
   * A submit button to locate the query on the ViewPanel . Submits of the query
   * to geocoder and returns a coordinate which can be read by the user of this
   * panel by calling getCoordinate
   *
   * @param txt the text that will be diplayed on the submit button
   * @return the Geocode Submit Button
   */
  public JButton getSubmitButton( String txt ) {
    // The button is created and wired to submitRequest only once, and later calls just relabel it.
    // So getSubmitButton() followed by getSubmitButton("Find") returns the same button, now
    // reading Find, still with a single listener.
    if ( submitButton == null ) {
      submitButton = new JButton( txt );
      submitButton.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent ae ) {
          submitRequest();
        }

      } );
    }

    submitButton.setText( txt );

    return submitButton;
  }

  /**
   * Get the response code as sent by the geocoder
   *
   * @return the Service Reponse from the geocoding service being used as
   *         provided by the geocoding service.
   */
  public int getResponseCode() {
    return responseCode;
  }

  /**
   * Add an Action listener, it will notify you the status of the request via
   * the actionPerformed method it exposes. The source is the GeoCodePanel and
   * command string associated with the action is "submitted"
   */
  public void addActionListener( ActionListener al ) {
    listeners.add( al );
  }

  /**
   * Remove a previously added Action listener
   */
  public void removeActionListener( ActionListener al ) {
    listeners.remove( al );
  }

  /**
   *  Get the coordinate that the geocoding service sent back.
  * @return a com.vividsolutions.jts.geom.Coordinate
   */
  public Coordinate getCoordinate() {
    return coordinate;
  }

  /**
   * Get the error that came from geocoding service
   */
  public String getError() {
    return error;
  }

  protected void submitRequest() {
    setEnabled( false );

    ( new SwingWorker() {
      public Object construct() {
        // performs the geocoding request off the event thread
        fields.isCoordinateAvailable();

        // The result of isCoordinateAvailable is discarded; finished reads the outcome back from
        // fields after this returns.
        return null;
      }

      public void finished() {
        coordinate = fields.getCoordinate();
        error = fields.getError();
        responseCode = fields.getResponseCode();
        notifyListeners();
      }
    } ).start();
  }

  final void notifyListeners() {
    // Restores the default cursor and re-enables input before any listener runs, so a listener can
    // submit again.
    setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
    setEnabled( true );

    // Each listener gets its own event, with this panel as source, id 1 and command "submitted",
    // in the order the listeners were added.
    for ( Iterator a = listeners.iterator(); a.hasNext(); ) {
      ( ( ActionListener ) a.next() ).actionPerformed( new ActionEvent( this, 1, "submitted" ) );
    }
  }

  /**
   * Enables or disables the text fields and, once it exists, the submit button; submitRequest and
   * notifyListeners use this to lock the form during a request.
   */
  public void setEnabled( boolean f ) {
    fields.setEnabled( f );
    if ( submitButton != null ) {
      submitButton.setEnabled( f );
    }
  }
}
