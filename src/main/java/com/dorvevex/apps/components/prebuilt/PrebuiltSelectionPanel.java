/*
 * Shows a scrollable table of prebuilt WMS service definitions read from an XML file, and opens a
 * separate viewer window when a row is pressed. The constructor loads the definitions through
 * ConfigReader and builds a PrebuiltTable, which calls back into displayWMSService with the chosen
 * row's request. That method hands the request to a WmsViewWorker. The worker builds a WmsViewer
 * and its frame with File and Navigate menus, sizes the request to a 300-pixel width, and shows
 * the window. setMaxBoundingBox passes a filter box down to the table so that only rows inside it
 * stay listed.
 */
package com.dorvevex.apps.components.prebuilt;

import com.dorvevex.config.ConfigReader;
import com.dorvevex.config.WmsServiceDefinition;
import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.BasicViewerJFrame;
import com.dorvevex.ui.NavigateMenu;
import com.dorvevex.viewers.WmsViewer;
import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.dorvevex.wms.MapRequest;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker3.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrebuiltSelectionPanel extends JPanel {
    private final static Log logger = LogFactory.getLog( PrebuiltSelectionPanel.class );

    private WmsServiceDefinition[] selections = null;
    private PrebuiltTable table = null;
    private JScrollPane scroll = null;    

    /**
     * Pixel width given to every request opened in a viewer; the height is then derived from the
     * request's bounding box.
     */
    public static final int DEFAULT_WMSVIEWER_WIDTH = 300;

    public PrebuiltSelectionPanel(String prebuiltListXmlFile ) {
        super();
        
        // load file here
        setLayout(new BorderLayout());
        
        // A null result leaves table and scroll null and shows only a message label; either
        // component is added without a constraint, so BorderLayout places it in the center.
        selections = ConfigReader.readWmsServiceDefinitions( new File( prebuiltListXmlFile ) );
        if( selections == null ) {
            logger.warn( "Could not locate " + prebuiltListXmlFile );
            JLabel label = new JLabel();
            label.setText( "Couldn't find any prebuilt selections" );
            add( label );
        } else {
            table = new PrebuiltTable( this, selections );
            table.sizeColumns();
            scroll = new JScrollPane( table );
            add( scroll );
        }
    }
    
    /**
     * Sets both the viewport's view size and the scroll pane's preferred size, so the table area
     * follows the requested dimension.
     */
    public void setPreferredSize( Dimension d ) {
        scroll.getViewport().setViewSize( d );
        scroll.setPreferredSize( d );
    }

    public void setMaxBoundingBox(Envelope bbox) {
        table.setMaxBoundingBox( bbox );
    }

    /**
     * Opens a viewer window for a copy of the given request in the background.
     * @param mapRequest
     */
    public void displayWMSService(MapRequest mapRequest) {
        // The wait cursor stays until the worker has built the window; finished() then clears it.
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        // The worker gets mapRequest.copy() rather than the request itself, because it overwrites
        // the width and height of whatever request it receives.
        WmsViewWorker worker = new WmsViewWorker( this, mapRequest.copy() );
        worker.start();
    }    

    static class MyViewerWindow extends BasicViewerJFrame {

        public MyViewerWindow(ViewerPanel viewer) {
            super( viewer );
        }

        /**
         * Exposes the frame's inherited controls field so the Navigate menu can drive this
         * window's view.
         */
        public BasicViewControls getControls() {
            return super.controls;
        }
        
    }
    
    public static class WmsViewWorker extends SwingWorker {
        private MapRequest request;

        private final PrebuiltSelectionPanel panel;

        public WmsViewWorker(PrebuiltSelectionPanel panel, MapRequest mapRequest) {
            super();
            this.panel = panel;
            request = mapRequest;
        }

        /**
         * Runs after start() is called and builds the viewer, its window and its menus; it returns
         * null because nothing is passed on to finished().
         */
        public Object construct() {
            WmsViewer viewer = new WmsViewer( request );
            
            final MyViewerWindow vw = new MyViewerWindow( viewer );
            
            JMenuBar menuBar = new JMenuBar();
            JMenu menu = new JMenu( "File" );
            JMenuItem item = new JMenuItem( "Exit" );
            item.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Exit disposes only this viewer window; with DISPOSE_ON_CLOSE set below,
                    // closing the frame does the same rather than ending the program.
                    vw.dispose();
                }
            });
            menu.add( item );
            menuBar.add( menu );

            menuBar.add( new NavigateMenu("Navigate", vw.getControls() ) );
            
            vw.setJMenuBar( menuBar );
            
            request.setWidth( DEFAULT_WMSVIEWER_WIDTH );
            Envelope b = request.getBBox();

            Coordinate ll = new Coordinate(
                    b.getMinX(),
                    b.getMinY() );

            Coordinate ur = new Coordinate(
                    b.getMaxX(),
                    b.getMaxY() );
            
            // Height comes from BoundingBoxUtils using the fixed width and the box's lower-left
            // and upper-right corners; both sizes are set before vw.init() is called.
            int h = BoundingBoxUtils.calculateImageHeight(request.getWidth(), ll, ur );
            request.setHeight( h );
            
            vw.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
            vw.init();
            
            return null;
        }
        
        public void finished() {
            super.finished();
            panel.setCursor( null );
            // Drops the request reference once the work completes, so the finished worker no
            // longer holds it.
            request = null;
        }
        
    }
    
}
