/*
 * Shows a map icon in a bordered label, tracks mouse state through two listeners and forwards
 * selected events to a DoSomething printer. A press stores its point and sets the clicked flag,
 * and any drag sets the drag flag. The release then treats the gesture as a plain click or a
 * finished drag and clears both flags. Flags doMove, doEnter and doExit start false and gate the
 * move, enter and exit reports.
 */
package BelteTo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

//single map image 
public class MapImage extends JLabel{
	
	/**
	 * Serves as both the minimum and the preferred size, so the label asks for 200 by 300 pixels.
	 */
	private Dimension minSize = new Dimension(200,300);
	

	
	private static ImageIcon defaultMap = new ImageIcon("images/germany.gif");
	
	
	//mouse state
	private boolean isDragged;
	
	private boolean isClicked;
	
	private boolean isInside;
	
	
	private Point clickPoint;
	
	private Point releasePoint;
	
	private DoSomething doSomething;
	
	//true: report a drag once on release, false: report every drag event
	private static boolean doDrag1 = true;
	
	private boolean doMove;
	
	private boolean doEnter;
	
	private boolean doExit;
	
	
	public MapImage(){
		this(defaultMap);
	}
	
	public MapImage(ImageIcon mapIcon){
		
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(Color.black));
		setPreferredSize(minSize);
		
		//create someone to response the mouse event
		doSomething = new DoSomething();
		
		
		//create two listeners
		addMouseListener(new MyMouseListener());
		addMouseMotionListener(new MyMotionListener());
		
		setIcon(mapIcon);
		
	}
	
	public Dimension getMinimumSize(){
		return minSize;
	}
	
	
	public boolean isClicked(){
		return isClicked;
	}
	

	public boolean isDragging(){
		return isDragged;
	}
	
	public boolean isInside(){
		return isInside;
	}

	public static boolean isDoDrag1() {
		return doDrag1;
	}

	/**
	 * The flag is static, so changing it switches drag reporting for every MapImage at once.
	 */
	public static void setDoDrag1(boolean doDrag1) {
		MapImage.doDrag1 = doDrag1;
	}

	public boolean isDoMove() {
		return doMove;
	}

	public void setDoMove(boolean doMove) {
		this.doMove = doMove;
	}

	public boolean isDoEnter() {
		return doEnter;
	}

	public void setDoEnter(boolean doEnter) {
		this.doEnter = doEnter;
	}

	public boolean isDoExit() {
		return doExit;
	}

	public void setDoExit(boolean doExit) {
		this.doExit = doExit;
	}
	

	
	
	//mouse motion listener
	private class MyMotionListener implements MouseMotionListener{
		//drag event
		
		public void mouseDragged(MouseEvent mme){
			// Set on each drag event so that mouseReleased can tell a drag from a plain click.
			isDragged = true;
			
			if (!doDrag1)
				doSomething.doMouseDragged(mme);
			
		}
		
		
		public void mouseMoved(MouseEvent mmm){
			if (doMove)
				doSomething.doMouseMoved(mmm);
		}
	}
	

	//mouse listener
	private class MyMouseListener extends MouseAdapter{
		
		public void mousePressed(MouseEvent me){
			
			isClicked = true;
			clickPoint = me.getPoint();
			
		}
		
		
		public void mouseEntered(MouseEvent me){
			
			isInside = true;
			if (doEnter)
				doSomething.doMouseEntered();
		}
		
		public void mouseExited(MouseEvent me){
			
			isInside = false;
			if (doExit)
				doSomething.doMouseExited();
			
		}
		
		
		
		public void mouseReleased(MouseEvent me){
			
			// Any drag counts here. With doDrag1 false nothing is printed on release, because each
			// drag event was already reported.
			if ( isDragged){
				
				releasePoint = me.getPoint();
				if ( doDrag1 )
					doSomething.doMouseDragged(clickPoint, releasePoint);
			}
			else{
				// There was no drag since the press, so only the stored press point is printed.
				doSomething.doMousePressed(clickPoint);
			}

			// Cleared after every release so the next press starts fresh, while isInside is left
			// to the enter and exit handlers.
			isClicked = false;
			isDragged = false;
			
			
		}
		
	}


}
