/*
 * Shows a map from a web map service (WMS) with pan and zoom, and on request prints the bounds of
 * the current view. initself builds a MapRequest from the default fields and hands it to a
 * WmsViewer, then wraps that viewer in BasicViewControls and MapControls. A listener on the viewer
 * blanks the four output fields when an update starts and shows a dialog on errors. The Get
 * Coordinates button copies the viewer's current envelope into those fields. The fields are
 * created in getOutputPanel, so clearDisplay and doDisplay only work after that method has run.
 */
package com.dorvevex.apps;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.MapControls;
import com.dorvevex.ui.SpringUtilities;
import com.dorvevex.viewers.WmsViewer;
import com.dorvevex.wms.MapRequest;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a simple map explorer for USGS WMS data
 * obtained through the Terraservice example WMS service.
 * This app provides the ability to view the image, pan, 
 * zoom, and get the min-max x-y coordinates.
 *
 */
public class USGSExplorer extends JFrame {

    // logging - basic
    private static final Log logger = LogFactory.getLog(USGSExplorer.class);

    // default request values
    protected String url = "http://terraservice.net/ogcmap.ashx?";
    /**
     * Corners of the outer envelope, which getMapRequest passes to setMaxEnvelope.
     */
    protected double minx = -168.67;
    protected double miny = 17.84;
	protected double maxx = -65.15;
	protected double maxy = 71.55;
	/**
	 * Corners of the first view shown, which getMapRequest passes to setBBox.
	 */
	protected double iminx = -109.73264758040895;
	protected double iminy = 36.14681056764046;
	protected double imaxx = -97.0396874381508;
	protected double imaxy = 41.62066848149798;
	protected String format = "image/gif";
	protected String version = "1.1.1";
	protected boolean transparent = true;
	/**
	 * Each entry is added to the request as a separate layer, in array order.
	 */
	protected String[] layer = {"DRG"};

    // declare the parts of my map gui
    private MapRequest mapRequest = null;
    /**
     * Typed as ViewerPanel but always built as a WmsViewer over mapRequest.
     */
    private ViewerPanel viewer = null;
    private BasicViewControls controls = null;
    private MapControls mapControls = null;

	// JComponents
	private JButton button;
	/**
	 * Output fields, created in getOutputPanel and written by doDisplay and clearDisplay.
	 */
	private JTextField minX;
	private JTextField minY;
	private JTextField maxX;
	private JTextField maxY;

	/**
	 * Will set up the GUI and defult values -
	 * default values set from properties in this class
	 */
    public USGSExplorer() throws HeadlessException {
        super();
        initself();
    }

	/**
	 * Will set up the GUI and defult values -
	 * default values set from properties in this class
	 */
    public USGSExplorer(String title) throws HeadlessException {
        super(title);
        initself();
    }

    // initialize the gui
    private void initself() {

        // Can be null if the URL field is malformed, because getMapRequest logs the error and
        // returns null.
        mapRequest = getMapRequest();
        viewer = new WmsViewer(mapRequest);
        // init runs before the listener and the controls are attached to the viewer.
        viewer.init();

        // add a listener for errors
        viewer.addDisplayUpdateListener(new DisplayUpdateListener(){
            public void displayUpdateCompleted() {}
            // Blanks the old bounds as soon as a new view starts loading, so stale numbers never
            // sit beside a new map.
            public void displayUpdateInitiated() {clearDisplay();}
            public void displayUpdateError(String error) {showError(error);}
        });

        // basic view controls
        controls = new BasicViewControls(viewer);

        // visual map controls (nav toolbar, zoom scroll, etc.)
        mapControls = new MapControls(controls);

		button = new JButton("Get Coordinates");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doDisplay();
			}
		});

        JPanel navpanel = new JPanel(new BorderLayout());
        navpanel.add(mapControls, BorderLayout.NORTH);
        navpanel.add(button, BorderLayout.SOUTH);

		// Creates the four text fields, so it has to run before the button or the listener write
		// to them.
		JPanel textpanel = getOutputPanel();

        Container p = this.getContentPane();
        p.setLayout(new BorderLayout());
        p.add(viewer, BorderLayout.CENTER);
        p.add(navpanel, BorderLayout.EAST);
		p.add(textpanel, BorderLayout.SOUTH);

        this.setDefaultCloseOperation(EXIT_ON_CLOSE);

        // pack sizes the frame from its children's preferred sizes; the frame is not made visible
        // here.
        this.pack();
    }

	/**
	 * Shows an Error dialog for Errors from viewer.
	 */
	private void showError(String err) {
		JOptionPane.showMessageDialog(this, err);
	}

	private void clearDisplay() {
		minX.setText("");
		minY.setText("");
		maxX.setText("");
		maxY.setText("");
	}

	private void doDisplay() {
		Envelope env = viewer.getCurrentView();
        // Double.toString keeps full precision, so a view edge of -109.73264758040895 shows all of
        // those digits.
        minX.setText((new Double(env.getMinX())).toString());
        minY.setText((new Double(env.getMinY())).toString());
        maxX.setText((new Double(env.getMaxX())).toString());
        maxY.setText((new Double(env.getMaxY())).toString());
	}

	private JPanel getOutputPanel() {
		JPanel result = new JPanel();
		result.setLayout(new SpringLayout());

		JLabel lminx = new JLabel("minX");
		JLabel lminy = new JLabel("minY");
		JLabel lmaxx = new JLabel("maxX");
		JLabel lmaxy = new JLabel("maxY");

		minX = new JTextField(15);
		minY = new JTextField(15);
		maxX = new JTextField(15);
		maxY = new JTextField(15);

		result.add(lminx);
		result.add(minX);
		result.add(lminy);
		result.add(minY);
		result.add(lmaxx);
		result.add(maxX);
		result.add(lmaxy);
		result.add(maxY);

		// The components are added in label-then-field pairs, so a grid of 2 rows by 4 columns
		// puts minX and minY on the first row and maxX and maxY on the second.
		SpringUtilities.makeCompactGrid(result, 2, 4, 5, 5, 5, 5);

		return result;
	}

    private MapRequest getMapRequest() {
        MapRequest result = null;

		try {
            // create a request to the web mapping services...
            result = new MapRequest(new URL(url));
			
			Coordinate c1 = new Coordinate(minx, miny);
			Coordinate c2 = new Coordinate(maxx, maxy);
			// The JTS Envelope takes the smaller and larger value of each axis, so the order of
			// the two corners does not matter.
			Envelope bb = new Envelope(c1, c2);

			Coordinate ic1 = new Coordinate(iminx, iminy);
			Coordinate ic2 = new Coordinate(imaxx, imaxy);
			Envelope ibb = new Envelope(ic1, ic2);

			// The outer bounds limit how far the view can move, and ibb is the view the viewer
			// shows first.
			result.setMaxEnvelope(bb);
            result.setBBox(ibb);
            result.setFormat(format);
            result.setVersion(version);
            result.setTransparent(transparent);
            // The requested image is a fixed 550 by 450, whatever size the frame has.
            result.setWidth(550);
            result.setHeight(450);

            for (int j = 0; j < layer.length; j++) {
                result.addLayer(layer[j]);
            }
        } catch (MalformedURLException ex) {
            // Only the URL can fail in this block; when it does, the error is logged and the
            // method returns null.
            logger.error(ex.getMessage(), new Throwable(ex));
		}   
		return result;
    }

	/**
	 * Starts the app.
	 */
	public static void main(String[] args) {

		// The frame is built on the main thread, and only the call to setVisible is passed to the
		// event thread.
		final USGSExplorer explorer = new USGSExplorer();
		try {
			// invokeAndWait blocks main until the frame has been made visible.
			EventQueue.invokeAndWait(new Runnable(){
				public void run() {explorer.setVisible(true);}
			});
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}
}
