/*
 * Positions a component so that its center sits at the center of the screen.
 */
package com.dorvevex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * A helper class that encapsulates centering a window on the display
 */
public class DisplayHelper {

  /**
   * Centers components in display frame
   *
   * @param c Component to center
   */
  public static void center( Component c ) {
    // centers component in display screen 
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension size = kit.getScreenSize();
    Dimension componentSize = c.getSize();
    int xCenter = ( int ) ( size.getWidth() / 2 );
    int yCenter = ( int ) ( size.getHeight() / 2 );
    // A 1920x1080 screen and an 800x600 component give (560, 240). The size must already be set,
    // for example by pack, or a 0x0 size puts the top-left corner at the center.
    int dx = xCenter - ( int ) ( componentSize.getWidth() / 2 );
    int dy = yCenter - ( int ) ( componentSize.getHeight() / 2 );
    c.setLocation( dx, dy );
  }

}
