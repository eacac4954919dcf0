/*
 * Builds a frame with a ShapefileViewer showing the paths in files, a MapControls button bar and a
 * Navigate menu, both given the same BasicViewControls, and a Save Image button. The viewer's
 * display update listener turns all control actions off when a redraw starts. When it finishes,
 * the listener turns back on only those actions the viewer reports as enabled. Save Image asks for
 * a file name and writes the viewer's current image there as a PNG, then reports success or
 * failure in a dialog.
 */
package com.dorvevex.samplecode;

import com.dorvevex.core.BasicViewControls;
import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.Viewer;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.MapControls;
import com.dorvevex.ui.NavigateMenu;
import com.dorvevex.viewers.ShapefileViewer;
import com.sun.image.codec.jpeg.ImageFormatException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShapefileExample extends JFrame {

	private BasicViewControls basicControls;
	private ViewerPanel viewer;
	int FILE_TO_USE = 0;
	
	String[] files = 
		new String[] {
		"data/shapefiles/world_adm0.shp"
				};
	String sldFile = null;
	public ShapefileExample() {
		JPanel darkside = new JPanel();
		darkside.setLayout(new BorderLayout());
		getContentPane().add(darkside);

		// make the viewer
		viewer = new ShapefileViewer(files, sldFile);
		// The preferred size is what pack() uses in main to size the frame.
		viewer.setPreferredSize(new Dimension(300,300));
		viewer.init();
        
        // make up a bar of buttons, and add listeners to it
		basicControls = new BasicViewControls(viewer);
        // MapControls and NavigateMenu share this one basicControls, whose actions are the ones
        // disableButtons() and enableButtons() switch.
        MapControls mapControls = new MapControls(basicControls);

        
        // Add a button for users to run custom processing code against this viewer.
        // Here, it's made to save the image to a file.
        JButton saveImage = new JButton("Save Image");
        saveImage.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent p_e) {
        		// Your custom processing code goes here
        		doCustomProcessing();
        	}
        });

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.add(mapControls, BorderLayout.NORTH);
        controlPanel.add(saveImage, BorderLayout.SOUTH);

        // Put it all together
        darkside.add(viewer, BorderLayout.CENTER);
        darkside.add(controlPanel, BorderLayout.EAST);

		// In case the user wants the menu style access, here it is
		JMenuBar jmenu = new JMenuBar();
        jmenu.add(new NavigateMenu("Navigate", basicControls));
        setJMenuBar(jmenu);

		// disable and enable the buttons during processing
		viewer.addDisplayUpdateListener( new DisplayUpdateListener () {
			public void displayUpdateCompleted() {
				enableButtons();
			}
			public void displayUpdateInitiated() {
				disableButtons();
			}
			// Errors reported by the viewer cause no change to the buttons here.
			public void displayUpdateError(String p_msg) {}
		});
	}
	
	private void disableButtons() {
		// Probes every action index and skips slots where getAction returns null.
		for(int i = 0; i < Viewer.ACTION_COUNT; i++) {
			Action a = basicControls.getAction(i);
			if(a != null) {
				a.setEnabled(false);
			}
		}
	}
	private void enableButtons() {
		for(int i = 0; i < Viewer.ACTION_COUNT; i++) {
			Action a = basicControls.getAction(i);
			// Each action is enabled again only if the viewer allows it; actions it does not allow
			// stay off from the earlier disableButtons() call.
			if(a != null && viewer.isActionEnabled(i)) {
				a.setEnabled(true);
			}
		}		
	}
	
    protected void doCustomProcessing() {
    	// The image is taken before the dialog opens, so it is what the viewer showed when the
    	// button was pressed.
    	BufferedImage bi = viewer.getBufferedImage();
    	boolean status = false;

    	String name = JOptionPane.showInputDialog(this,
    	                    "Enter a file name for your .png image: ");
    	    	
    	// Cancelling the dialog returns null, so nothing is written and no message is shown.
    	if(name != null) {
    	    		// The name is used as typed: it is resolved against the working directory, and
    	    		// ".png" is not added.
    	    		File file = new File(name);
   		    		FileImageOutputStream ios = null;
    		    		
    		    		try {
    		    			ios = new FileImageOutputStream(file);
        			
        			// ImageIO.write returns false when it finds no suitable writer; status also
        			// stays false if any of the caught exceptions occurs.
        			status = ImageIO.write(bi, "png", ios);
    				
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (ImageFormatException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			} finally {
    				// Flush and close run in finally so the stream is closed after both success
    				// and failure, and any errors from them are ignored.
    				try {
    					if(ios != null) {
    						ios.flush();
    						ios.close();
    					}
    				} catch(IOException e) { }
    			}
    	    		
    	    		// All failures share one generic message; details appear only in the printed
    	    		// stack traces.
    	    		if(!status) {
    	    			JOptionPane.showMessageDialog(this, "An error occurred");
    	    		} else {
    	    			JOptionPane.showMessageDialog(this, "Save completed");
    	    		}
    	}
    }

    
	public static void main(String[] args) {
		final JFrame frame = new ShapefileExample();
 	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	     try {
			// invokeAndWait makes main block until the frame has been packed and shown;
			// interruption and errors inside run() are only printed.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					frame.pack();
					frame.setVisible(true);
				}	
			 });
	     } catch (InterruptedException e) {
		    e.printStackTrace();
	     } catch (InvocationTargetException e) {
		    e.printStackTrace();
	     }
	}
}
