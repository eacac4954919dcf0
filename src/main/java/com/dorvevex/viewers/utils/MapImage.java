/*
 * Shows a map icon in a Swing panel and lets the user drag out a rectangle over it. A JLayeredPane
 * stacks a JLabel holding the icon under a transparent DragImage layer that paints the rectangle
 * between a start and an end point. Mouse handlers share state through wasClicked, isDragging,
 * clickPoint and releasePoint: a press records the start, each drag moves the end, repaints and
 * tells BoxDrawingListeners the current point, and a release after a drag clears the rectangle and
 * fires one ActionEvent to the box-drawn listeners. Callers read getClickPoint and getReleasePoint
 * after that event to learn the box corners.
 */
package com.dorvevex.viewers.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A helper class that creates and draws a two layered pane. One pane contains
 * the displayable image, and the other pane is for drawing box lines on
 * the map that follow mouse drags.
 */
public class MapImage extends JPanel {

	/**
	 * The image that displays the map.
	 */
	private JLabel map;

	/**
	 * The class that draws red drag boxes on top of the map.
	 */
	DragImage drag;

	/**
	 * A pane that holds the displayable map and the red layer which handles the
	 * drawing of drag boxes.
	 */
	private JLayeredPane pane;

	/**
	 * Did the user click on the map canvas and then drag (not yet released)
	 */
	boolean isDragging = false;

	/**
	 * Did the user click on the map canvas (set when the mouse is pressed and
	 * reset when it is released)
	 */
	boolean wasClicked = false;

	//The point where the user clicked on the map canvas
	Point clickPoint = null;

	//Point where the user released the mouse button and ended drawing
	Point releasePoint = null;

	/**
	 * The list of objects that need to be notified of box-drawn events.
	 */
	private Vector boxDrawnListeners;

	/**
	 * The list of objects that need to be notified of drawing events.
	 */
	private Vector drawingListeners;

	/**
	 * Creates a new MapImage with the specified image to be displayed. The
	 * associated class is a mouse listener that fires off different drawing
	 * events corresponding to the different mouse drags and events.
	 *
	 * @param image the image to be displayed.
	 */
	public MapImage(Icon image) {
		this.pane = new JLayeredPane();
		this.drag = new DragImage();
		this.map = new JLabel();

		// With a null image nothing gets bounds here, so neither layer shows until setIcon is
		// called.
		if (image != null)
			this.setIcon(image);

		// Higher layer numbers paint on top, so the drag layer at 2 draws its rectangle over the
		// map label at 1.
		this.pane.add(this.map, new Integer(1));
		this.pane.add(this.drag, new Integer(2));
		this.boxDrawnListeners = new Vector();
		this.drawingListeners = new Vector();

		this.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				if (isEnabled()) {
					wasClicked = true;
					clickPoint = e.getPoint();
					// Only the start is set; DragImage.paint draws nothing until an end point
					// exists, so a press alone leaves the map unchanged.
					drag.setStart(SwingUtilities.convertPoint(MapImage.this, clickPoint, drag));
				}
			}

			public void mouseReleased(MouseEvent e) {
				//If a box was being dragged, clear it and notify any box drawn
				//listeners; always reset the appropriate booleans

				if (isDragging && isEnabled()) {
					// A plain click with no drag skips this block, so no box-drawn event fires and
					// releasePoint keeps the value from the previous box.
					releasePoint = e.getPoint();
					drag.clearDrag();
					MapImage.this.repaint();
					MapImage.this.notifyBoxDrawnListeners();
				}
				// Both flags reset on every release, so the next box needs a fresh press.
				wasClicked = false;
				isDragging = false;
			}
		});

		this.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseDragged(MouseEvent e) {
				if (wasClicked && isEnabled()) {
					// Requiring wasClicked means a drag that did not begin with a press handled
					// here starts no box.
					isDragging = true;
					drag.setEnd(SwingUtilities.convertPoint(MapImage.this, e.getPoint(), drag));
					// Listeners get this panel's mouse coordinates on every motion step, not only
					// when the box is finished.
					MapImage.this.notifyDrawingListeners(e.getPoint());
					MapImage.this.repaint();
				}
			}
		});

		this.add(this.pane);
	}

	/**
	 * Sets the color of the drawing lines.
	 *
	 * @param newColor - the new color to be used when drawing the box lines.
	 */
	public void setLineColor(Color newColor) {
		drag.setLineColor(newColor);
	}

	/**
	 * Registers a BoxDrawnListener with this MapImage. Will notify the listener
	 * when the user has drawn a box on the map canvas.
	 *
	 * @param listener the listener to add to the list
	 */
	public void registerBoxDrawnListener(ActionListener listener) {
		this.boxDrawnListeners.add(listener);
	}

	/**
	 * Unregisters said BoxDrawnListener from the list of listeners in this
	 * MapImage.
	 *
	 * @param listener the listener to remove
	 */
	public void unregisterBoxDrawnListener(ActionListener listener) {
		this.boxDrawnListeners.remove(listener);
	}

	/**
	 * Registers a {@link BoxDrawingListener} with this MapImage. Will notify
	 * the listener any event that occurs when the user is drawing a box on the
	 * map canvas.
	 *
	 * @param listener the listener to add to the list
	 */
	public void registerBoxDrawingListener(BoxDrawingListener listener) {
		this.drawingListeners.add(listener);
	}

	/**
	 * Unregisters the BoxDrawingListener from the list of listeners in this
	 * MapImage.
	 *
	 * @param listener the listener to remove
	 */
	public void unregisterBoxDrawingListener(BoxDrawingListener listener) {
		this.drawingListeners.remove(listener);
	}

	final void notifyDrawingListeners(Point point) {
		// The Vector iterator is fail-fast, so a listener that registers or unregisters during
		// this loop makes the next step throw ConcurrentModificationException.
		for (Iterator it = this.drawingListeners.iterator(); it.hasNext(); ) {
			BoxDrawingListener listener = (BoxDrawingListener) it.next();
			listener.drawingEvent(point);
		}
	}

	final void notifyBoxDrawnListeners() {
		Iterator it = this.boxDrawnListeners.iterator();
		// One event object, id 1 with command "Box Drawn", goes to every listener in registration
		// order; it carries no coordinates, so receivers read them from getClickPoint and
		// getReleasePoint.
		ActionEvent ev = new ActionEvent(this, 1, "Box Drawn");
		while (it.hasNext()) {
			((ActionListener) it.next()).actionPerformed(ev);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		this.map.setEnabled(b);
		this.drag.setEnabled(b);
	}

	public int getWidth() {
		// Width and height report the map label's size, not the panel's; getPaneWidth and
		// getPaneHeight give the panel's own size through the superclass.
		return this.map.getWidth();
	}

	public int getHeight() {
		return this.map.getHeight();
	}

	public int getPaneWidth() {
		return super.getWidth();
	}

	public int getPaneHeight() {
		return super.getHeight();
	}

	public void setIcon(Icon icon) {
		this.map.setIcon(icon);
		// JLayeredPane does no layout of its own, so both children get explicit bounds equal to
		// the icon, and the pane's preferred size lets the enclosing panel's layout make room for
		// it.
		Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		Rectangle bounds = new Rectangle(0, 0, icon.getIconWidth(), icon.getIconHeight());
		this.map.setBounds(bounds);
		this.pane.setPreferredSize(size);
		this.drag.setBounds(bounds);
	}

	public Dimension getPreferredSize() {
		// Preferred size follows the map label, so it tracks the icon once setIcon has run.
		return this.map.getPreferredSize();
	}

	/**
	 * Explicitly sets the starting point of the box in the drawing layer,
	 * without any mouse events.
	 *
	 * @param point the point at which the box should start.
	 */
	public void startDrag(Point point) {
		// Unlike a mouse press, this sets no clickPoint and does not repaint.
		drag.setStart(point);
	}

	/**
	 * Sets the ending point to be drawn as the user drags the mouse. As the
	 * mouse is dragged, a box is drawn over the map image.
	 *
	 * @param e the point where the user is currently dragging the mouse.
	 */
	public void setEndingDragPoint(Point e) {
		drag.setEnd(e);
		// The repaint is needed so the rectangle redraws at the new end point.
		repaint();
	}

	/**
	 * Clears any red drag boxes on the map.
	 */
	public void clearBoxLines() {
		drag.clearDrag();
		repaint();
	}

	/**
	 * Returns the clicked point.
	 *
	 * @return The clicked point
	 */
	public Point getClickPoint() {
		return this.clickPoint;
	}
	
	/**
	 * Returns the point where the mouse was released after drawing a box.
	 *
	 * @return The release point
	 */
	public Point getReleasePoint() {
		return this.releasePoint;
	}
	
	/**
	 * The layer that displays the red drag boxes.
	 */
	static class DragImage extends JPanel {

		Point start;

		Point end;

		Color color;

		/**
		 * Constructs the shape that implements the red drag box layer.
		 */
		public DragImage() {
			this.start = null;
			this.end = null;
			this.color = Color.RED;
			// Non-opaque so the map below shows through everywhere except the rectangle lines.
			this.setOpaque(false);
		}

		public void setLineColor(Color newColor) {
			this.color = newColor;
		}

		public Color getLineColor(Color s) {
			return this.color;
		}

		public void clearDrag() {
			this.start = null;
			this.end = null;
		}

		public void setStart(Point s) {
			this.start = s;
		}

		public void setEnd(Point s) {
			this.end = s;
		}

		public void paint(Graphics g) {
			if (this.start != null && this.end != null) {
				Graphics2D g2 = (Graphics2D) g;
				g2.setColor(this.color);

				// drawRect needs a top-left corner and non-negative size, so the smaller
				// coordinates are taken and the differences made positive; start (50,40) and end
				// (10,70) give xStart 10, yStart 40, width 40, height 30.
				int xStart = (this.start.x < this.end.x) ? this.start.x
						: this.end.x;
				int yStart = (this.start.y < this.end.y) ? this.start.y
						: this.end.y;

				int width = this.start.x - this.end.x;
				if (width < 0)
					width *= -1;

				int height = this.start.y - this.end.y;
				if (height < 0)
					height *= -1;

				g2.drawRect(xStart, yStart, width, height);
				g2.dispose();
			}
		}
	}
}
