/*
 * Passes action 13 to the viewer when the task runs. run executes on the java.util.Timer thread,
 * not on the AWT event thread.
 */
package com.dorvevex.viewers;

import java.util.TimerTask;

/**
 * This simple TimerTask runs viewer action 13 when the resize timer fires.
 */
class ResizeTriggerTask extends TimerTask {
    private final WmsViewer viewer;

    ResizeTriggerTask(WmsViewer viewer) {
        this.viewer = viewer;
    }

    public void run() {
        viewer.doAction(13);
    }
}
