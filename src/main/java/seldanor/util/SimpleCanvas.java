package seldanor.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Swing component that paints itself with drawIt. The size given with
 * setSize is also its preferred size.
 */
public abstract class SimpleCanvas extends JComponent {
  public abstract void drawIt(Graphics2D g2d);

  protected void paintComponent(Graphics g) {
    // The cast holds because Swing paints with a Graphics2D.
    drawIt((Graphics2D) g);
  }

  public void setSize(int width, int height) {
    super.setSize(width, height);
    // Setting the preferred size too lets layouts such as pack() keep the size given here.
    setPreferredSize(new Dimension(width, height));
  }
}
