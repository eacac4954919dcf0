/*
 * Debounces resize events for a WmsViewer through the timer field that the viewer holds.
 */
package com.dorvevex.viewers;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Timer;

/**
 * This listener notices resize events on the window and schedules the
 * viewer's resize trigger half a second in the future. If another event
 * shows up first, the pending timer gets canceled. The trigger is only
 * scheduled while the viewer's resize aspect is greater than 1.0.
 */
class ResizeListener extends ComponentAdapter {
    private final WmsViewer viewer;

    ResizeListener(WmsViewer viewer) {
        this.viewer = viewer;
    }

    public void componentResized(ComponentEvent evt) {
        WmsViewer.logger.debug("Component resized");
        // The previous timer is cancelled first, so a burst of resizes fires at most one trigger,
        // 500 ms after the last event. When the aspect is 1.0 or less, the old timer is still
        // cancelled.
        if (viewer.timer != null) {
            viewer.timer.cancel();
        }

        if (viewer.getResizeAspect() > 1.0) {
            // A new Timer is needed because a cancelled java.util.Timer cannot schedule more
            // tasks.
            viewer.timer = new Timer();
            viewer.timer.schedule(viewer.resizeTrigger(), 500);
            WmsViewer.logger.debug("Initiated resize trigger");            
        }
    }
}
