package com.dorvevex.viewers.utils;

import java.awt.Point;

/**
 * An interface for any listener that wants to be notified when a mouse click
 * draw event has been fired from the MapImage class.
 */
public interface BoxDrawingListener {

	/**
	 * Recieves any drawing events that are fired from the MapImage class.
	 * 
	 * @param point the point where the drawing event occurred.  It can be
	 * 			safely assumed that the event occurred on the drawing panel
	 * 			and not the map.
	 */
	public void drawingEvent(Point point);
}
