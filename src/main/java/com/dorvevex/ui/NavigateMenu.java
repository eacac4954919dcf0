/*
 * Builds a menu of navigation items bound to the Actions of a ViewControls: zoom in and zoom out,
 * then the four pan directions, then a reset item when a reset action exists. The items share the
 * controls' Action objects, so enabling or disabling an action greys out or restores its menu
 * item.
 */
package com.dorvevex.ui;

import com.dorvevex.core.ViewControls;
import com.dorvevex.core.Viewer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * A simple JMenu that contains controls to manage a viewer's display.
 * <p/>
 * This class loads the current set of actions from a viewer control and adds them as menu items.
 *
 * @see ViewControls
 * @see com.dorvevex.core.BasicViewControls
 */
public class NavigateMenu extends JMenu {

  /**
   * Returns a menu to manage the given controls, using the
   * default name of Navigation.
   *
   * @param controls a non-null ViewControls object having non-null user actions
   */
  public NavigateMenu( ViewControls controls ) {
    this( "Navigation", controls );
  }

  /**
   * Returns a menu to manage the given controls, using the
   * given name.
   *
   * @param name     a non-null string, menu label
   * @param controls a non-null ViewControls object having non-null user actions
   */
  public NavigateMenu( String name, ViewControls controls ) {
    super( name );

    // setText after construction replaces whatever name the action supplied, so the menu label is
    // fixed here regardless of the action.
    JMenuItem zoomIn = new JMenuItem( controls.getAction( Viewer.ACTION_ZOOM_IN ) );
    zoomIn.setText( "Zoom In" );
    add( zoomIn );

    JMenuItem zoomOut = new JMenuItem( controls.getAction( Viewer.ACTION_ZOOM_OUT ) );
    zoomOut.setText( "Zoom Out" );
    add( zoomOut );

    add( new JSeparator() );

    JMenuItem panUp = new JMenuItem( controls.getAction( Viewer.ACTION_PAN_UP ) );
    panUp.setText( "Pan Up" );
    add( panUp );

    JMenuItem panLeft = new JMenuItem( controls.getAction( Viewer.ACTION_PAN_LEFT ) );
    panLeft.setText( "Pan Left" );
    add( panLeft );

    JMenuItem panDown = new JMenuItem( controls.getAction( Viewer.ACTION_PAN_DOWN ) );
    panDown.setText( "Pan Down" );
    add( panDown );

    JMenuItem panRight = new JMenuItem( controls.getAction( Viewer.ACTION_PAN_RIGHT ) );
    panRight.setText( "Pan Right" );
    add( panRight );

    // the reset view action is only offered when the controls provide one
    if ( controls.getAction( Viewer.ACTION_RESET ) != null ) {
      // The separator is added only together with the reset item, so a menu without it ends at Pan
      // Right.
      add( new JSeparator() );

      JMenuItem reset = new JMenuItem( controls.getAction( Viewer.ACTION_RESET ) );
      reset.setText( "Reset View" );
      add( reset );
    }
  }
}
