package com.dorvevex.core;

import javax.swing.Action;

/**
 Exposes the actions supported by a Viewer to
 the GUI layer.
 */
public interface ViewControls
{
    /** Return the viewer on which the actions will be performed. */
    Viewer getViewer();
    
    /** Return the action or null if not supported. */
    Action getAction(int actionType);

}
