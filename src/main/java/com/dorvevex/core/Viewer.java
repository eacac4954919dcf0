/*
 * Contract for a map viewer: callers set or reset the visible Envelope, render it as an image and
 * drive it through integer action codes. Action codes run from 0 to ACTION_COUNT - 1.
 * supportsAction says which codes an implementation handles, isActionEnabled says whether one may
 * run now, and doAction performs it. Registered listeners hear when a display update starts,
 * completes or fails.
 */
package com.dorvevex.core;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;

import org.geotools.referencing.operation.projection.PointOutsideEnvelopeException;

/**
 The base interface for all viewer objects.
 */
public interface Viewer
{
    /** Initialize the viewer and prepare it for use. */
    void init();
    
    /** Add a listener that listens for update events. */
    void addDisplayUpdateListener(DisplayUpdateListener listener);
    
    /** Remove an update listener. */
    void removeDisplayUpdateListener(DisplayUpdateListener listener);
    
    /** invoke one of the actions in this class */
    void doAction(int index);
    
    /** 
     Determine if the given action is supported for this
     instance.  Not all subclasses can do all actions.
     */
    boolean supportsAction(int index);
    
    /** Return true if the given action is currently enabled. */
    boolean isActionEnabled(int index);
    
    /** Fetch the current view, which may be null. */
    Envelope getCurrentView();
    
    /** Get the image for the current view. */
    BufferedImage getBufferedImage();

    
    /** 
     Set the view of the map.
     @param newView The rectangle.  If null, sets the view
     to the default view.
     */
    void setCurrentView(Envelope newView)
    throws PointOutsideEnvelopeException;
    
    /** Get the most encompassing bounds of this physical environment. */
    Envelope getMaximumBounds();
    
    
    /**
     * BasicViewControls uses these codes directly as array indices, so they must stay contiguous
     * from 0 with no gaps or repeats.
     */
    final int ACTION_RESET = 0;
    final int ACTION_ZOOM_IN = 1;
    final int ACTION_ZOOM_OUT = 2;
    final int ACTION_PAN_UP = 3;
    final int ACTION_PAN_DOWN = 4;
    final int ACTION_PAN_LEFT = 5;
    final int ACTION_PAN_RIGHT = 6;
    final int ACTION_SIZE_INCREASE = 7;
    final int ACTION_SIZE_INCREASE_HEIGHT = 8;
    final int ACTION_SIZE_INCREASE_WIDTH = 9;
    final int ACTION_SIZE_DECREASE = 10;
    final int ACTION_SIZE_DECREASE_HEIGHT = 11;
    final int ACTION_SIZE_DECREASE_WIDTH = 12;
    final int ACTION_SIZE_AUTOSIZE = 13;
    /**
     * ACTION_COUNT must stay one more than this highest code, or the last action gets no slot in
     * BasicViewControls.
     */
    final int ACTION_LAST_VIEW = 14;
    
    
    /** The number of actions.  Must match the actions given
     * above.
     */
    final int ACTION_COUNT = 15;

}
