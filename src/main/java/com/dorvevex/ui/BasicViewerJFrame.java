/*
 * Assembles a top-level window around a ViewerPanel. The constructor initialises the viewer, wraps
 * it in BasicViewControls and builds a MapControls button panel from those controls, then places
 * the viewer in the center and the buttons to the east. A listener on the viewer disables every
 * control action while a display update runs, re-enables the permitted ones when it completes, and
 * logs any update error. Callers must call init() afterwards to pack and show the frame.
 */
package com.dorvevex.ui;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.core.ViewerPanel;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A JFrame with Basic Viewer Controls added in the east corner and an instance 
 * of a ViewerPanel in the center.
 * @see BasicViewerJPanel
 */
public class BasicViewerJFrame extends JFrame {
  private static final Log logger = LogFactory.getLog( BasicViewerJFrame.class );

  /**
   * Set once by the constructor and must be non-null, since setUpDisplay dereferences it at once.
   */
  protected ViewerPanel viewer;
  protected BasicViewControls controls;

  /**
   * Constructor accepting a valid ViewerPanel as a parameter.
   * @param viewer ViewerPanel to be displayed on the frame.
   */
  public BasicViewerJFrame( ViewerPanel viewer ) {
    super();
    this.viewer = viewer;

    setUpDisplay();
  }

  /**
   * Sets up the display frame .  The MapControls is added to the East and 
   * ViewerPanel to the center of the Frame.
   */
  protected void setUpDisplay() {
    JPanel panel = new JPanel( new BorderLayout() );

    viewer.init();
    // The actions held here are the same objects MapControls binds to its buttons, so enabling or
    // disabling them here changes those buttons too.
    controls = new BasicViewControls( viewer );
    MapControls mcontrols =  new MapControls( controls );

    viewer.addDisplayUpdateListener( new DisplayUpdateListener() {
      public void displayUpdateCompleted() {
        enableButtons();
      }

      public void displayUpdateInitiated() {
        disableButtons();
      }

      public void displayUpdateError( String msg ) {
        logger.error( msg );
      }
    } );

    getContentPane().add( panel );
    panel.add( viewer, BorderLayout.CENTER );
    panel.add( mcontrols, BorderLayout.EAST );
    // Closing the window disposes the frame rather than just hiding it.
    setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
  }


  /**
   * Packs and sets the frame on.  This method needs to be called at the end of 
   * bootstrapping an instance of this frame.
   */
  public void init() {
    pack();
    setVisible( true );
  }

  /**
   * Called by the ViewerPanel when updating display
   */
  private void disableButtons() {
    // Walks every action id; ids that have no action are skipped.
    for ( int i = 0; i < Viewer.ACTION_COUNT; i++ ) {
      if ( controls != null ) {
        Action a = this.controls.getAction( i );
        if ( a != null ) {
          a.setEnabled( false );
        }
      }
    }
  }

  /**
   * Called by the ViewerPanel when updating display is completed
   */

  private void enableButtons() {
    for ( int i = 0; i < Viewer.ACTION_COUNT; i++ ) {
      if ( controls != null ) {
        Action a = this.controls.getAction( i );
        // An action the viewer reports as not enabled stays disabled after the update ends.
        if ( a != null && viewer.isActionEnabled( i ) ) {
          a.setEnabled( true );
        }
      }
    }
  }
}
