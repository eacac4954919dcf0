/*
 * Base of the feature viewers: the subclasses hand over their feature sources through getFeatures
 * and may load SLD styles with addStyle. init builds a MapContext with one layer per source, styled
 * by the loaded style whose name matches the type name, by a default style, or by the first loaded
 * style, and sets the view to the maximum bounds. Each view change is kept for undo, rendered by
 * the renderer stand-in into an image the size of the panel, and told to DisplayUpdateListeners.
 */
package com.dorvevex.viewers;

import com.dorvevex.core.DisplayUpdateListener;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.dorvevex.viewers.utils.SLDFactory;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.FeatureSource;
import org.geotools.map.MapContext;
import org.geotools.referencing.operation.projection.PointOutsideEnvelopeException;
import org.geotools.renderer.MapRenderer;
import org.geotools.styling.SLDParser;
import org.geotools.styling.Style;
import org.geotools.styling.StyleFactory;

public abstract class AbstractViewer extends ViewerPanel {

    private static final Log logger = LogFactory.getLog(AbstractViewer.class);

    /**
     * Each notification iterates over a copy of this list, so a listener may add or remove
     * listeners during its callback.
     */
    private final ArrayList listeners = new ArrayList();
    /**
     * Kept in load order; the first entry is the fallback style in getStyles.
     */
    private final ArrayList loadedStyles = new ArrayList();
    /**
     * Previous views: zoom, pan, reset and setCurrentView push the old view, last view pops it,
     * and init clears it.
     */
    private final Stack history = new Stack();
    private boolean provideDefaultStyles = true;
    private boolean fillPanel = true;
    /**
     * Null until init runs; paintComponent calls init lazily and resizes render only once it is
     * set.
     */
    private MapContext context;
    private Envelope currentView;
    private Envelope maxBounds;
    private BufferedImage image;
    private String error;

    public AbstractViewer() {
        setBackground(Color.WHITE);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (context != null) {
                    render();
                }
            }
        });
    }

    /** The layers to show, in drawing order. */
    public abstract FeatureSource[] getFeatures();

    /**
     * When false and styles have been loaded, layers with no style of their own get the first
     * loaded style instead of a default.
     */
    public void setProvideDefaultStyles(boolean provideDefaultStyles) {
        this.provideDefaultStyles = provideDefaultStyles;
    }

    /** When false, the map is drawn at the preferred size instead of filling the panel. */
    public void setFillPanel(boolean fillPanel) {
        this.fillPanel = fillPanel;
    }

    /** Reads the styles of an SLD file; a null path adds nothing. */
    public void addStyle(String sldPath) throws IOException {
        // Calls add up, so styles from several files are kept together.
        if (sldPath == null) {
            return;
        }
        File file = new File(sldPath);
        if (!file.exists()) {
            throw new IOException("No style file " + sldPath);
        }
        // Every style in the file is appended, including ones whose names match no layer.
        Style[] styles = new SLDParser(new StyleFactory(), file.toURI().toURL()).readXML();
        for (int i = 0; i < styles.length; i++) {
            loadedStyles.add(styles[i]);
        }
    }

    /** The style of each layer, in the order of getFeatures. */
    public Style[] getStyles() {
        // getFeatures is called again here, so it must return the same sources in the same order
        // as in init, which pairs styles[i] with sources[i].
        FeatureSource[] sources = getFeatures();
        Style[] styles = new Style[sources.length];
        Style[] defaults = new SLDFactory().createDefaultStyle(sources.length);
        for (int i = 0; i < sources.length; i++) {
            String typeName = sources[i].getSchema().getTypeName();
            // The loop stops once styles[i] is set, so when two loaded styles share a type name
            // the one loaded first wins.
            for (Iterator it = loadedStyles.iterator(); it.hasNext() && styles[i] == null;) {
                Style style = (Style) it.next();
                if (typeName.equals(style.getName())) {
                    styles[i] = style;
                }
            }
            if (styles[i] == null) {
                // Example: with provideDefaultStyles false and styles A and B loaded, a layer
                // matching neither gets A; with no styles loaded it gets the default even when the
                // flag is false.
                if (provideDefaultStyles || loadedStyles.isEmpty()) {
                    styles[i] = defaults[i];
                } else {
                    styles[i] = (Style) loadedStyles.get(0);
                }
            }
        }
        return styles;
    }

    /**
     * Subclasses may override this to change how each layer is added.
     */
    protected void addMapLayer(MapContext context, FeatureSource source, Style sty) {
        context.addLayer(source, sty);
    }

    /** Shows the error in the panel and tells the listeners. */
    protected void showError(Exception e) {
        logger.error(e.getMessage(), e);
        // A null message falls back to toString, so the panel always has text to show; the text
        // stays drawn on every later paint.
        error = e.getMessage() == null ? e.toString() : e.getMessage();
        fireError(error);
        repaint();
    }

    protected Envelope getMaxBounds() {
        return getMaxBounds(0);
    }

    /** The bounds of every layer together, widened by buffer map units; null when there are none. */
    protected Envelope getMaxBounds(int buffer) {
        Envelope bounds = null;
        FeatureSource[] sources = getFeatures();
        for (int i = 0; i < sources.length; i++) {
            try {
                // A null envelope from the source falls back to the bounds of its feature
                // collection.
                Envelope e = sources[i].getBounds();
                if (e == null) {
                    e = sources[i].getFeatures().getBounds();
                }
                // Null and empty envelopes are skipped; the first is copied so that expanding the
                // result never changes a source's own envelope.
                if (e != null && !e.isNull()) {
                    if (bounds == null) {
                        bounds = new Envelope(e);
                    } else {
                        bounds.expandToInclude(e);
                    }
                }
            } catch (IOException ex) {
                // A failing source is reported and the remaining sources are still merged.
                showError(ex);
            }
        }
        if (bounds != null) {
            // Widens each side by buffer: buffer 2 turns 0..10 by 0..5 into -2..12 by -2..7.
            bounds.expandBy(buffer);
        }
        return bounds;
    }

    public void init() {
        // Calling init again replaces the context, resets the view to the full bounds and discards
        // the undo history.
        context = new MapContext();
        FeatureSource[] sources = getFeatures();
        Style[] styles = getStyles();
        for (int i = 0; i < sources.length; i++) {
            addMapLayer(context, sources[i], styles[i]);
        }
        maxBounds = getMaxBounds();
        currentView = maxBounds;
        history.clear();
        render();
    }

    public void addDisplayUpdateListener(DisplayUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeDisplayUpdateListener(DisplayUpdateListener listener) {
        listeners.remove(listener);
    }

    public boolean supportsAction(int index) {
        // Relies on the order of ViewerPanel's action constants: every index up to
        // ACTION_SIZE_INCREASE is accepted, plus last view.
        return index <= ACTION_SIZE_INCREASE || index == ACTION_LAST_VIEW;
    }

    public boolean isActionEnabled(int index) {
        if (index == ACTION_LAST_VIEW) {
            // Last view depends only on the history, even while currentView is null.
            return !history.isEmpty();
        }
        return supportsAction(index) && currentView != null;
    }

    public void doAction(int index) {
        if (!isActionEnabled(index)) {
            return;
        }
        Envelope v = currentView;
        // moveView gives null for actions other than zoom and pan; the switch replaces it for
        // reset, and the size and last-view cases return before it would be used.
        Envelope next = BoundingBoxUtils.moveView(index, v);
        switch (index) {
        case ACTION_RESET:
            next = maxBounds;
            break;
        case ACTION_SIZE_INCREASE:
            // Grows by a quarter with integer division: 400x300 becomes 500x375; before the panel
            // is laid out the preferred size is the base.
            Dimension d = getSize().width > 0 ? getSize() : getPreferredSize();
            setPreferredSize(new Dimension(d.width * 5 / 4, d.height * 5 / 4));
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                // Packing resizes the window to the new preferred size, so the next render fills a
                // larger panel; this case adds nothing to the history.
                window.pack();
            }
            render();
            return;
        case ACTION_LAST_VIEW:
            // The popped view is not pushed again, so last view only steps back.
            currentView = (Envelope) history.pop();
            render();
            return;
        }
        // The old view is saved before it is replaced so that last view can restore it.
        history.push(currentView);
        currentView = next;
        render();
    }

    public Envelope getCurrentView() {
        return currentView;
    }

    public void setCurrentView(Envelope newView) throws PointOutsideEnvelopeException {
        if (newView == null) {
            // A null view resets to the full bounds; like any accepted view it still pushes the
            // old one onto the history.
            newView = maxBounds;
        } else if (maxBounds != null && !maxBounds.intersects(newView)) {
            throw new PointOutsideEnvelopeException("The view lies outside " + maxBounds);
        }
        history.push(currentView);
        currentView = newView;
        render();
    }

    public Envelope getMaximumBounds() {
        return maxBounds;
    }

    public BufferedImage getBufferedImage() {
        return image;
    }

    /** Draws the current view into a new image and tells the listeners. */
    protected void render() {
        fireInitiated();
        // Uses the panel size when filling and already laid out, otherwise the preferred size;
        // Math.max keeps both at least 1, as BufferedImage rejects zero sizes.
        Dimension size = fillPanel && getWidth() > 0 ? getSize() : getPreferredSize();
        int width = Math.max(1, size.width);
        int height = Math.max(1, size.height);
        BufferedImage next = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = next.createGraphics();
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        try {
            // A null view or one with zero width or height, such as the bounds of a single point,
            // leaves the image plain background.
            if (currentView != null && currentView.getWidth() > 0 && currentView.getHeight() > 0) {
                MapRenderer renderer = new MapRenderer();
                renderer.setContext(context);
                renderer.paint(g, new Rectangle(0, 0, width, height), currentView);
            }
        } catch (IOException e) {
            // On failure the previous image is kept and listeners get an error instead of a
            // completion.
            g.dispose();
            showError(e);
            return;
        }
        g.dispose();
        // The new image replaces the old one only after drawing has finished.
        image = next;
        repaint();
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((DisplayUpdateListener) it.next()).displayUpdateCompleted();
        }
    }

    private void fireInitiated() {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((DisplayUpdateListener) it.next()).displayUpdateInitiated();
        }
    }

    private void fireError(String message) {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((DisplayUpdateListener) it.next()).displayUpdateError(message);
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The first paint with features present runs init, whose render repaints again with the
        // image.
        if (context == null && getFeatures().length > 0) {
            init();
        }
        if (image != null) {
            g.drawImage(image, 0, 0, null);
        }
        if (error != null) {
            g.setColor(Color.RED);
            // The error text is drawn in red over the map, near the top left corner.
            g.drawString(error, 10, 20);
        }
    }
}
