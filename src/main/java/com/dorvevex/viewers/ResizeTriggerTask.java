/*
 * Passes the autosize action to the viewer when the task runs. run executes on the java.util.Timer thread,
 * not on the AWT event thread.
 */
package com.dorvevex.viewers;

import com.dorvevex.core.Viewer;

import java.util.TimerTask;

/**
 * This simple TimerTask runs the viewer's autosize action when the resize timer fires.
 */
class ResizeTriggerTask extends TimerTask {
    private final WmsViewer viewer;

    ResizeTriggerTask(WmsViewer viewer) {
        this.viewer = viewer;
    }

    public void run() {
        viewer.doAction(Viewer.ACTION_SIZE_AUTOSIZE);
    }
}
