/*
 * Opens the default map image (images/germany.gif) in a frame; drags and clicks on it are printed
 * by DoSomething.
 */
package BelteTo;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class MapImageExample {

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Map Image");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(new MapImage());
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
