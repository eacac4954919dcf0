/*
 * Shows the maps of a WMS service for one MapRequest. Each view change sets the request's box, is
 * kept for undo, and fetches the image with WmsFetcher on a background thread; a SlowDialog tells
 * the user when a fetch takes long. Resizing the panel past the image schedules the autosize
 * action through ResizeListener, which sizes the request to the panel and widens its box at the
 * same scale.
 */
package com.dorvevex.viewers;

import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.dorvevex.wms.MapRequest;
import com.dorvevex.wms.WmsFetcher;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.referencing.operation.projection.PointOutsideEnvelopeException;

public class WmsViewer extends ViewerPanel {

    static final Log logger = LogFactory.getLog(WmsViewer.class);

    /** Milliseconds a fetch may take before the SlowDialog shows. */
    private static final long SLOW_FETCH = 5000;

    /** Pending resize trigger, replaced by ResizeListener on each resize. */
    Timer timer = null;

    private final MapRequest request;
    private final ArrayList listeners = new ArrayList();
    private final Stack history = new Stack();
    private BufferedImage image;
    private boolean busy = false;

    public WmsViewer(MapRequest request) {
        this.request = request;
        setPreferredSize(new Dimension(request.getWidth(), request.getHeight()));
    }

    public void init() {
        addComponentListener(new ResizeListener(this));
        fetch();
    }

    public void addDisplayUpdateListener(DisplayUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeDisplayUpdateListener(DisplayUpdateListener listener) {
        listeners.remove(listener);
    }

    /** The task that ResizeListener schedules: the autosize action. */
    TimerTask resizeTrigger() {
        return new ResizeTriggerTask(this);
    }

    /** How much larger the panel is than the image, in its larger direction. */
    double getResizeAspect() {
        return Math.max(getWidth() / (double) request.getWidth(), getHeight() / (double) request.getHeight());
    }

    public boolean supportsAction(int index) {
        return index <= ACTION_SIZE_INCREASE || index == ACTION_SIZE_AUTOSIZE || index == ACTION_LAST_VIEW;
    }

    public boolean isActionEnabled(int index) {
        if (index == ACTION_LAST_VIEW) {
            return !busy && !history.isEmpty();
        }
        return !busy && supportsAction(index);
    }

    public void doAction(int index) {
        if (!supportsAction(index)) {
            return;
        }
        Envelope v = request.getBBox();
        Envelope next = BoundingBoxUtils.moveView(index, v);
        switch (index) {
        case ACTION_RESET:
            next = new Envelope(request.getMaxEnvelope());
            break;
        case ACTION_SIZE_INCREASE:
            resizeTo(request.getWidth() * 5 / 4, request.getHeight() * 5 / 4);
            setPreferredSize(new Dimension(request.getWidth(), request.getHeight()));
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                window.pack();
            }
            fetch();
            return;
        case ACTION_SIZE_AUTOSIZE:
            resizeTo(getWidth(), getHeight());
            fetch();
            return;
        case ACTION_LAST_VIEW:
            request.setBBox((Envelope) history.pop());
            fetch();
            return;
        }
        history.push(new Envelope(v));
        request.setBBox(next);
        fetch();
    }

    /** Sets the image size and widens or narrows the box so the scale stays the same. */
    private void resizeTo(int width, int height) {
        Envelope v = request.getBBox();
        double dx = v.getWidth() / request.getWidth() * width;
        double dy = v.getHeight() / request.getHeight() * height;
        request.setBBox(new Envelope(v.getMinX(), v.getMinX() + dx, v.getMaxY() - dy, v.getMaxY()));
        request.setWidth(width);
        request.setHeight(height);
    }

    public Envelope getCurrentView() {
        return request.getBBox();
    }

    public void setCurrentView(Envelope newView) throws PointOutsideEnvelopeException {
        if (newView == null) {
            newView = new Envelope(request.getMaxEnvelope());
        } else if (!request.getMaxEnvelope().intersects(newView)) {
            throw new PointOutsideEnvelopeException("The view lies outside " + request.getMaxEnvelope());
        }
        history.push(new Envelope(request.getBBox()));
        request.setBBox(newView);
        fetch();
    }

    public Envelope getMaximumBounds() {
        return request.getMaxEnvelope();
    }

    public BufferedImage getBufferedImage() {
        return image;
    }

    /** Fetches the image for a copy of the request on a background thread. */
    private void fetch() {
        busy = true;
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((DisplayUpdateListener) it.next()).displayUpdateInitiated();
        }
        final MapRequest copy = request.copy();
        new Thread(new Runnable() {
            public void run() {
                // the dialog is made only when the fetch is slow, on the event thread
                final SlowDialog[] dialog = new SlowDialog[1];
                Timer slow = new Timer();
                slow.schedule(new TimerTask() {
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                dialog[0] = new SlowDialog();
                                dialog[0].setVisible(true);
                            }
                        });
                    }
                }, SLOW_FETCH);
                final BufferedImage fetched = WmsFetcher.getMap(copy);
                slow.cancel();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (dialog[0] != null) {
                            dialog[0].close();
                        }
                        finish(fetched, copy);
                    }
                });
            }
        }).start();
    }

    private void finish(BufferedImage fetched, MapRequest copy) {
        busy = false;
        if (fetched != null) {
            image = fetched;
        }
        repaint();
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            DisplayUpdateListener listener = (DisplayUpdateListener) it.next();
            if (fetched == null) {
                listener.displayUpdateError("Could not get a map from " + copy.getUrl());
            } else {
                listener.displayUpdateCompleted();
            }
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, 0, 0, null);
        }
    }

    /** Tells the user that the map server is slow to answer. */
    class SlowDialog extends JDialog {
        SlowDialog() {
            super((java.awt.Frame) null, "Please wait", false);
            getContentPane().add(new JLabel(" The map server is slow to answer... "), "Center");
            JButton ok = new JButton("OK");
            ok.addActionListener(new CloseDialogListener(this));
            getContentPane().add(ok, "South");
            pack();
        }

        void close() {
            dispose();
        }
    }
}
