/*
 * Prints mouse activity to standard output for MapImage's listeners. It covers a press released
 * without a drag, each drag or move event with its coordinates and the source component's class, a
 * press and release pair after a drag, and entering or leaving.
 */
package BelteTo;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class DoSomething {
	
	
	public void doMousePressed(Point p){
		System.out.println("Pressed "+p);
		System.out.println("It is only clicked, not dragged");
	}
	
	
	public void doMouseDragged(MouseEvent mme){
		
		System.out.println("Dragged  ("+
				mme.getX()+","+mme.getY()+")"+
				" detected on "+mme.getComponent().getClass().getName()+" ");
		
	}
	
	
	/**
	 * Overload for one-shot drag reporting: it takes the stored press and release points instead
	 * of an event.
	 */
	public void doMouseDragged(Point p1, Point r1){
		System.out.println("Pressed "+p1);
		System.out.println("Released "+r1);
		System.out.println("It is clicked and dragged ");
		
	}
	
	
	public void doMouseMoved(MouseEvent mmm){
		System.out.println("Moved  ("+
				mmm.getX()+","+mmm.getY()+")"+
				" detected on "+mmm.getComponent().getClass().getName()+" ");

	}
	
	
	
	public void doMouseEntered(){
		System.out.println("Mouse is entered ");
	}
	
	
	
	public void doMouseExited(){
		System.out.println("Mouse is exited ");
	}
	
	
	
	
}
