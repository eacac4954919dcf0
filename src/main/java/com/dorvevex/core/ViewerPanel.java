/*
 * Swing panel base for viewers; concrete subclasses implement the Viewer methods.
 */
package com.dorvevex.core;

import javax.swing.JPanel;

public abstract class ViewerPanel extends JPanel implements Viewer
{



}
