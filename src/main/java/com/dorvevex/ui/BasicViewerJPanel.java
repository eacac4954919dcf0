/*
 * Works the same way as BasicViewerJFrame but builds an embeddable panel instead of a window. The
 * viewer is initialised and placed in the center, and a MapControls panel built on its
 * BasicViewControls goes to the east. A display-update listener disables all control actions when
 * an update starts and re-enables the permitted ones when it finishes. There is no init step; the
 * containing window packs and shows the panel.
 */
package com.dorvevex.ui;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.core.ViewerPanel;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

 /**
 * A JPanel with Basic Viewer Controls added in the east corner and an instance 
 * of ViewerPanel in the center.
 * @see BasicViewerJFrame
 */
public class BasicViewerJPanel extends JPanel  {
  private static final Log logger = LogFactory.getLog( BasicViewerJPanel.class );
  
  protected ViewerPanel viewer;
  protected BasicViewControls controls;
  /**
   * Kept as a field so subclasses can reach the button panel, for example to hide buttons with
   * removeFunction.
   */
  protected MapControls mapControls;
  
  /**
   * Constructor accepting a valid ViewerPanel as a parameter.
   * @param viewer ViewerPanel to be displayed on the panel.
   */
  public BasicViewerJPanel( ViewerPanel viewer ) {
  	super();
    this.viewer = viewer;
  	   
    setUpDisplay();  	
  }
  
  /**
   * Sets up the display panel.  The MapControls is added to the East and 
   * ViewerPanel to the center of the panel.
   */
  protected void setUpDisplay() {
    setLayout( new BorderLayout() );
  	  
    viewer.init();
    controls = new BasicViewControls( viewer );
    mapControls =  new MapControls( controls );
    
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
    
    add( viewer, BorderLayout.CENTER );    	
    add( mapControls, BorderLayout.EAST );  
  }
  
  /**
   * Called by the ViewerPanel when updating display is initiated
   */
  private void disableButtons() {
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
   * Called by the ViewerPanel when updating display is complete.
   */
  private void enableButtons() {
    for ( int i = 0; i < Viewer.ACTION_COUNT; i++ ) {
      if ( controls != null ) {
      	Action a = this.controls.getAction( i );
        // After an update an action stays disabled when the viewer reports it as not enabled; for
        // example, the last-view action remains greyed while there is no earlier view.
        if ( a != null && viewer.isActionEnabled( i ) ) {
          a.setEnabled( true );
        }
      }
    }
  } 
}
