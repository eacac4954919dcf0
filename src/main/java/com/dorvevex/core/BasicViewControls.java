/*
 * Wraps a Viewer in one Swing Action per action code, so GUI code can bind buttons or menus to
 * viewer operations. The constructor stores the viewer and then calls init, which asks the viewer
 * which codes it supports and builds an Action for each of them. Unsupported slots stay null, and
 * each Action forwards its own code to the viewer's doAction when fired.
 */
package com.dorvevex.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 This is an abstraction that sits "on top" of the viewer that
 exposes its actions.
 */
public class BasicViewControls implements ViewControls
{
    private static final Log logger = LogFactory.getLog(BasicViewControls.class);
    
    /** The target for the actions. */
    protected Viewer viewer;
    
    /** All of the actions, some of which may be null. */
    protected Action actions[];
    
    /**
     Create the instance.
     */
    public BasicViewControls(Viewer viewer)
    {
        this.viewer = viewer;
        init();
    }
    
    /** Handle the bulk of the construction, separated out for
     inheritance reasons. */
    protected void init()
    {
        // Sized by Viewer.ACTION_COUNT, so each slot index is the matching ACTION_ constant in
        // Viewer.
        actions = new Action [Viewer.ACTION_COUNT];
        
        for(int i = 0; i < Viewer.ACTION_COUNT; i++)
        {
            if(viewer.supportsAction(i))
            {
                actions[i] = createAction(i);
            }
            else
            {
                logger.debug("Item " + i + " not supported in "
                    + viewer.getClass().getName());
                actions[i] = null;
            }
        }
    }
    
    /** Create an action that performs the given action type
     on the viewer.
     */
    private AbstractAction createAction(final int index)
    {
        return new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The index is a final parameter captured per call, so each Action always
                // dispatches the code it was built for.
                viewer.doAction(index);
            }
        };
    }
    
    public Action getAction(int index)
    {
        // Returns null for unsupported codes and throws ArrayIndexOutOfBoundsException outside 0
        // to ACTION_COUNT - 1.
        return actions[index];
    }
    
    public Viewer getViewer()
    {
        return viewer;
    }
}
