/*
 * Lays a SpringLayout container out as a grid whose columns are as wide as their widest cell and
 * whose rows are as tall as their tallest cell.
 */
package com.dorvevex.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities {

  /**
   * The parent must use a SpringLayout, or the cast throws ClassCastException, and must hold at
   * least rows*cols components in row-major order.
   */
  public static void makeCompactGrid( Container parent, int rows, int cols,
      int initialX, int initialY, int xPad, int yPad ) {
    SpringLayout layout = ( SpringLayout ) parent.getLayout();
    Spring x = Spring.constant( initialX );
    for ( int c = 0; c < cols; c++ ) {
      Spring width = Spring.constant( 0 );
      for ( int r = 0; r < rows; r++ ) {
        // The column's width spring is the maximum of its cells' widths, so every cell in the
        // column gets the same width.
        width = Spring.max( width, layout.getConstraints( cell( parent, r, c, cols ) ).getWidth() );
      }
      for ( int r = 0; r < rows; r++ ) {
        SpringLayout.Constraints cons = layout.getConstraints( cell( parent, r, c, cols ) );
        cons.setX( x );
        cons.setWidth( width );
      }
      // After the last column, x is the right edge of the grid plus one trailing xPad.
      x = Spring.sum( x, Spring.sum( width, Spring.constant( xPad ) ) );
    }
    Spring y = Spring.constant( initialY );
    for ( int r = 0; r < rows; r++ ) {
      Spring height = Spring.constant( 0 );
      for ( int c = 0; c < cols; c++ ) {
        height = Spring.max( height, layout.getConstraints( cell( parent, r, c, cols ) ).getHeight() );
      }
      for ( int c = 0; c < cols; c++ ) {
        SpringLayout.Constraints cons = layout.getConstraints( cell( parent, r, c, cols ) );
        cons.setY( y );
        cons.setHeight( height );
      }
      y = Spring.sum( y, Spring.sum( height, Spring.constant( yPad ) ) );
    }
    // Setting the parent's SOUTH and EAST edges to the final y and x makes its preferred size
    // enclose the whole grid.
    SpringLayout.Constraints pCons = layout.getConstraints( parent );
    pCons.setConstraint( SpringLayout.SOUTH, y );
    pCons.setConstraint( SpringLayout.EAST, x );
  }

  private static Component cell( Container parent, int row, int col, int cols ) {
    // Row-major index: row 1, column 2 of a 3-column grid is component 1*3+2 = 5.
    return parent.getComponent( row * cols + col );
  }
}
