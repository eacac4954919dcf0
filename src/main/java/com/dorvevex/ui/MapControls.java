/*
 * Builds an icon button panel for map navigation, with eight buttons for zoom, pan, image size and
 * undo. Each button is bound to an Action taken by numeric id from a ViewControls. Icons load from
 * an image directory, "images" by default. Because the buttons share the controls' Action objects,
 * enabling or disabling those actions elsewhere updates these buttons. removeFunction hides a
 * button by the same id that was used to bind it.
 */
package com.dorvevex.ui;

import com.dorvevex.core.ViewControls;
import com.dorvevex.core.Viewer;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import se.datadosen.component.RiverLayout;

/**
 * A view  control panel for the project,  with default images and layout.
 *
 * @see com.dorvevex.core.BasicViewControls
 */
public class MapControls extends JPanel {

  private static final Log logger =
      LogFactory.getLog( MapControls.class );

  private ViewControls viewControls;
  /**
   * The button fields are assigned in the constructor, and removeFunction depends on them being
   * non-null.
   */
  private JButton zoomOut = null;
  private JButton zoomIn = null;
  private JButton panLeft = null;
  private JButton panRight = null;
  private JButton panUp = null;
  private JButton panDown = null;
  private JButton increaseSize = null;
  private JButton lastView = null;

  /**
   * Constructs a button panel for the set view controls.  Attempts to load the
   * button images from the default image location,  "images".
   *
   * @param viewControls a non-null ViewControls to perform actual map view updates
   */
  public MapControls( ViewControls viewControls ) {
    this( viewControls, "images" );
  }

  /**
   * Constructs a button panel for the set view controls.  Uses the given path
   * as the location for the button images.
   *
   * @param viewControls a non-null ViewControls to perform actual map view updates
   * @param imagesPath   a relative or absolute filesystem path formatted for clients'
   *                     platform.
   */
  public MapControls( ViewControls viewControls, String imagesPath ) {
    super();
    this.viewControls = viewControls;
    setLayout( new BorderLayout() );

    JPanel panel = new JPanel( new RiverLayout() );
    JPanel zoomPanel = new JPanel();
    zoomPanel.setLayout( new BoxLayout( zoomPanel, BoxLayout.PAGE_AXIS ) );

    String imagePath = imagesPath;
    // A separator is appended only when it is missing, so "images" becomes "images/" on a platform
    // using "/", and both forms resolve to images/zoom_out.png.
    String separator = System.getProperty( "file.separator" );

    if ( !imagePath.endsWith( separator ) ) {
      imagePath += separator;
    }

    ImageIcon zoomOutIcon = new ImageIcon( imagePath + "zoom_out.png" );
    ImageIcon zoomInIcon = new ImageIcon( imagePath + "zoom_in.png" );
    ImageIcon panUpIcon = new ImageIcon( imagePath + "up.png" );
    ImageIcon panLeftIcon = new ImageIcon( imagePath + "left.png" );
    ImageIcon panDownIcon = new ImageIcon( imagePath + "down.png" );
    ImageIcon panRightIcon = new ImageIcon( imagePath + "right.png" );
    ImageIcon increaseSizeIcon = new ImageIcon( imagePath + "increasesize.png" );
    ImageIcon lastViewIcon = new ImageIcon( imagePath + "undo.png" );

    zoomOut = new JButton( zoomOutIcon );
    zoomOut.setToolTipText( "Zoom Out" );
    joinAction( zoomOut, viewControls.getAction( Viewer.ACTION_ZOOM_OUT ) );

    zoomIn = new JButton( zoomInIcon );
    zoomIn.setToolTipText( "Zoom In" );
    joinAction( zoomIn, viewControls.getAction( Viewer.ACTION_ZOOM_IN ) );

    panUp = new JButton( panUpIcon );
    panUp.setToolTipText( "Pan Up" );
    joinAction( panUp, viewControls.getAction( Viewer.ACTION_PAN_UP ) );

    panLeft = new JButton( panLeftIcon );
    panLeft.setToolTipText( "Pan Left" );
    joinAction( panLeft, viewControls.getAction( Viewer.ACTION_PAN_LEFT ) );

    panDown = new JButton( panDownIcon );
    panDown.setToolTipText( "Pan Down" );
    joinAction( panDown, viewControls.getAction( Viewer.ACTION_PAN_DOWN ) );

    panRight = new JButton( panRightIcon );
    panRight.setToolTipText( "Pan Right" );
    joinAction( panRight, viewControls.getAction( Viewer.ACTION_PAN_RIGHT ) );

    increaseSize = new JButton( increaseSizeIcon );
    increaseSize.setToolTipText( "Increase Image Size" );
    joinAction( increaseSize, viewControls.getAction( Viewer.ACTION_SIZE_INCREASE ) );

    lastView = new JButton( lastViewIcon );
    lastView.setToolTipText( "Undo" );
    joinAction( lastView, viewControls.getAction( Viewer.ACTION_LAST_VIEW ) );

    // Zoom in and zoom out stack vertically in their own BoxLayout panel, which is added between
    // the left and right pan buttons.
    zoomPanel.add( zoomIn );
    zoomPanel.add( zoomOut );

    panel.add( "center", panUp );
    panel.add( "br halign center", panLeft );
    panel.add( zoomPanel );
    panel.add( panRight );
    panel.add( "br center", panDown );
    // Blank labels act as spacers around the undo and increase-size buttons.
    panel.add( "br", new JLabel( " " ) );
    panel.add( "br center", lastView );
    panel.add( new JLabel( " " ) );
    panel.add( increaseSize );
    panel.add( new JLabel( " " ) );
    // Placing the grid in the WEST of a BorderLayout keeps it at its preferred width along the
    // left of this panel.
    add( panel, BorderLayout.WEST );
  }


  /**
   * setAction copies the action's properties onto the button and can replace its icon and tooltip,
   * so both are saved first and restored afterwards. The button still takes its enabled state and
   * behaviour from the action.
   */
  private void joinAction( JButton button, Action action ) {
    if ( button != null ) {
      String toolTip = button.getToolTipText();
      Icon i = button.getIcon();
      button.setAction( action );
      button.setIcon( i );
      button.setToolTipText( toolTip );
    }
    else {
      logger.error( "Can't set action on a null button" );
    }
  }

  /**
   * Remove the button from the panel that will perform the given action.
   *
   * @param action the id of the action whose button is hidden
   */
  public void removeFunction( int action ) {
    // Hiding leaves the button and its Action in place but invisible. Ids without a button here,
    // such as Viewer.ACTION_RESET, do nothing.
    switch ( action ) {
      case Viewer.ACTION_ZOOM_OUT:
        zoomOut.setVisible( false );
        break;
      case Viewer.ACTION_ZOOM_IN:
        zoomIn.setVisible( false );
        break;
      case Viewer.ACTION_PAN_UP:
        panUp.setVisible( false );
        break;
      case Viewer.ACTION_PAN_LEFT:
        panLeft.setVisible( false );
        break;
      case Viewer.ACTION_PAN_DOWN:
        panDown.setVisible( false );
        break;
      case Viewer.ACTION_SIZE_INCREASE:
        increaseSize.setVisible( false );
        break;
      case Viewer.ACTION_LAST_VIEW:
        lastView.setVisible( false );
        break;
      case Viewer.ACTION_PAN_RIGHT:
        panRight.setVisible( false );
    }
  }
}
