/*
 * Lists each measurement as a row of time in seconds and value1, both with two decimals, under a
 * header row of the two titles. measurement formats the values when they arrive, and drawIt only
 * draws the stored strings.
 */
package seldanor.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table of the measurements: t in seconds and value1, two decimals.
 */
public class Measurements extends SimpleCanvas implements Measurement {
  static final int COLWIDTH = 60;
  static final int ROWHEIGHT = 16;
  String xtitle = "";
  String values1title = "";
  final List<String[]> rows = Collections.synchronizedList(new ArrayList<String[]>());

  public void setXTitle(String title) {
    xtitle = title;
  }

  public void setValues1Title(String title) {
    values1title = title;
  }

  public int getColWidth() {
    return COLWIDTH;
  }

  public void measurement(long time, double value1, double value2) {
    // Formatting at arrival means later painting does no number work; value2 is not used.
    rows.add(new String[] {Graph.format(time/1000.0, 2), Graph.format(value1, 2)});
    repaint();
  }

  public void resetMeasurements() {
    rows.clear();
    repaint();
  }

  public void drawIt(Graphics2D g2d) {
    g2d.setColor(Color.white);
    g2d.fillRect(0, 0, getWidth(), getHeight());
    g2d.setColor(Color.black);
    g2d.drawString(xtitle, 5, ROWHEIGHT - 3);
    g2d.drawString(values1title, COLWIDTH + 5, ROWHEIGHT - 3);
    g2d.drawLine(0, ROWHEIGHT, 2*COLWIDTH, ROWHEIGHT);
    g2d.drawLine(COLWIDTH, 0, COLWIDTH, getHeight());
    // Held while iterating, as rows may be added from the thread delivering measurements.
    synchronized(rows) {
      for(int i = 0; i < rows.size(); i++) {
        // Row 0 sits under the header: baseline 2*16-3 = 29, where the header's is 13.
        int y = (i + 2)*ROWHEIGHT - 3;
        g2d.drawString(rows.get(i)[0], 5, y);
        g2d.drawString(rows.get(i)[1], COLWIDTH + 5, y);
      }
    }
  }
}
