/*
 * Draws one simulation value against time in seconds: the model's curve is sampled into values by
 * fillValues, measured points arrive through measurement, and both are mapped to pixels by x and
 * y. Mouse presses and drags set mouseTime, and drawIt then adds the area, value marker or tangent
 * for that time along with a text line, which it also keeps in mouseText. The points list is
 * shared with the thread delivering measurements, while the repaint calls hand every change to the
 * paint thread.
 */
package seldanor.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Graph of a simulation value over time. Config bits: 1 the axes, 4 the
 * model's curve, 16 the measured points. Mouse functions per button, at
 * the time under the pointer: 1 the value, 4 the area under the curve
 * from 0, 16 the tangent.
 */
public class Graph extends SimpleCanvas implements Measurement, SimulationCallback {
  /**
   * Margins around the plot in pixels; STEP is the spacing in ms of the sampled curve and of the
   * area polygon.
   */
  static final int LEFT = 50, RIGHT = 50, TOP = 30, BOTTOM = 30;
  static final long STEP = 10;
  public String xtitle = "";
  public String values1title = "";
  public String values1symbol = "";
  public String values1derivative = "";
  final SimulationModel model;
  int config = 0;
  double xmin = 0, xmax = 1, v1min = 0, v1max = 1;
  double[] values;
  final List<double[]> points = Collections.synchronizedList(new ArrayList<double[]>());
  /**
   * Maps a mouse button to its bitmask of mouse functions; a button with no entry has none.
   */
  final Map<Integer, Integer> mouseFuncs = new HashMap<Integer, Integer>();
  int pressedButton;
  int mouseButton;
  long mouseTime = -1;
  String mouseText = "";

  public Graph(SimulationModel model) {
    this.model = model;
    MouseAdapter ma = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        pressedButton = e.getButton();
        // Only a button with a function takes over mouseButton, so pressing any other button
        // leaves the shown time and text unchanged.
        if(mouseFunc(pressedButton) != 0) {
          mouseButton = pressedButton;
          mouseAt(e.getX());
        }
      }
      public void mouseDragged(MouseEvent e) {
        // A drag moves the point only if the drag belongs to the button that last set it.
        if(pressedButton == mouseButton && mouseFunc(mouseButton) != 0)
          mouseAt(e.getX());
      }
    };
    addMouseListener(ma);
    addMouseMotionListener(ma);
  }

  public void setXInterval(double min, double max) {
    xmin = min;
    xmax = max;
  }

  public void setV1Interval(double min, double max) {
    v1min = min;
    v1max = max;
  }

  public void setConfig(int c) {
    config = c;
    repaint();
  }

  public void addConfig(int c) {
    config |= c;
    repaint();
  }

  public void remConfig(int c) {
    config &= ~c;
    repaint();
  }

  int mouseFunc(int button) {
    return mouseFuncs.getOrDefault(button, 0);
  }

  public void addMouseFunc(int button, int f) {
    mouseFuncs.put(button, mouseFunc(button) | f);
    repaint();
  }

  public void remMouseFunc(int button, int f) {
    mouseFuncs.put(button, mouseFunc(button) & ~f);
    repaint();
  }

  void mouseAt(int px) {
    // Pixel to seconds, clamped to the x interval and stored in ms; with width 400 (plot 300) and
    // interval 0 to 3, px 200 gives 1.5 s and mouseTime 1500.
    double t = xmin + (px - LEFT)*(xmax - xmin)/plotWidth();
    mouseTime = Math.round(1000*Math.max(xmin, Math.min(xmax, t)));
    repaint();
  }

  public void fillValues() {
    // One sample every STEP ms including both ends: a 2400 ms limit gives 241 entries; the array
    // is filled before being assigned, so drawIt never sees a partial one.
    double[] tmp = new double[(int)(model.getTimeLimit()/STEP) + 1];
    for(int i = 0; i < tmp.length; i++)
      tmp[i] = value(values1symbol, i*STEP);
    values = tmp;
  }

  double value(String measurement, long time) {
    return model.getValue(null, measurement, time);
  }

  /** Area under the curve from 0 to time (ms), trapezoids of 1 ms. */
  double area(long time) {
    double sum = 0;
    for(long t = 0; t < time; t++)
      sum += (value(values1symbol, t) + value(values1symbol, t + 1))/2000.0;
    return sum;
  }

  int plotWidth() {
    return getWidth() - LEFT - RIGHT;
  }

  int plotHeight() {
    return getHeight() - TOP - BOTTOM;
  }

  int x(double t) {
    return LEFT + (int)Math.round((t - xmin)*plotWidth()/(xmax - xmin));
  }

  int y(double v) {
    // Screen y grows downward, so v1min lands on the bottom edge of the plot and v1max on its top.
    return getHeight() - BOTTOM - (int)Math.round((v - v1min)*plotHeight()/(v1max - v1min));
  }

  static String format(double v, int decimals) {
    // Locale.ROOT keeps a decimal point whatever the default locale, so the texts can be compared
    // exactly.
    return String.format(Locale.ROOT, "%." + decimals + "f", v);
  }

  public void measurement(long time, double value1, double value2) {
    // Time is stored in seconds to match the x axis; value2 is not used here.
    points.add(new double[] {time/1000.0, value1});
    repaint();
  }

  public void resetMeasurements() {
    points.clear();
    repaint();
  }

  public void simulationUpdate(SimulationModel m) {
    repaint();
  }

  public void simulationReset(SimulationModel m) {
    repaint();
  }

  public void drawIt(Graphics2D g2d) {
    g2d.setColor(Color.white);
    g2d.fillRect(0, 0, getWidth(), getHeight());
    // A copy clipped to the plot rectangle (plus one pixel so the right and bottom edges are
    // included) keeps the area, curve and tangent inside the axes, while axes, points and marker
    // use the unclipped g2d.
    Graphics2D g = (Graphics2D) g2d.create();
    g.clipRect(LEFT, TOP, plotWidth() + 1, plotHeight() + 1);
    // A negative mouseTime means no time has been chosen yet, so no mouse function is drawn.
    int f = mouseTime < 0 ? 0 : mouseFunc(mouseButton);
    double t = mouseTime/1000.0;
    double v = value(values1symbol, mouseTime);
    String text = "";
    if((f & 4) != 0) {
      Polygon p = new Polygon();
      // The polygon runs from the origin along the curve to the chosen time and back down to the
      // axis, filling the area that area() sums.
      p.addPoint(x(0), y(0));
      for(long u = 0; u < mouseTime; u += STEP)
        p.addPoint(x(u/1000.0), y(value(values1symbol, u)));
      p.addPoint(x(t), y(v));
      p.addPoint(x(t), y(0));
      g.setColor(new Color(191, 191, 255));
      g.fill(p);
      text += "\u222b" + values1symbol + " dt = " + format(area(mouseTime), 2) + "  ";
    }
    g2d.setColor(Color.black);
    if((config & 1) != 0) {
      int y0 = getHeight() - BOTTOM;
      g2d.drawLine(LEFT, y0, LEFT + plotWidth(), y0);
      g2d.drawLine(LEFT, y0, LEFT, TOP);
      for(int i = 0; i <= 6; i++) {
        double xv = xmin + i*(xmax - xmin)/6;
        g2d.drawLine(x(xv), y0, x(xv), y0 + 5);
        g2d.drawString(format(xv, 1), x(xv) - 8, y0 + 18);
      }
      for(int i = 0; i <= 4; i++) {
        double yv = v1min + i*(v1max - v1min)/4;
        g2d.drawLine(LEFT - 5, y(yv), LEFT, y(yv));
        g2d.drawString(format(yv, 1), LEFT - 35, y(yv) + 5);
      }
      g2d.drawString(xtitle, LEFT + plotWidth() + 10, y0 + 5);
      g2d.drawString(values1title, 5, TOP - 10);
    }
    if((config & 4) != 0 && values != null) {
      g.setColor(Color.blue);
      for(int i = 1; i < values.length; i++)
        g.drawLine(x((i - 1)*STEP/1000.0), y(values[i - 1]), x(i*STEP/1000.0), y(values[i]));
    }
    if((config & 16) != 0) {
      g2d.setColor(Color.red);
      // Iterating a synchronized list needs its lock held, since measurement may add points
      // meanwhile.
      synchronized(points) {
        for(double[] p : points)
          g2d.fillOval(x(p[0]) - 3, y(p[1]) - 3, 6, 6);
      }
    }
    if((f & 1) != 0) {
      g2d.setColor(Color.black);
      g2d.drawOval(x(t) - 4, y(v) - 4, 8, 8);
      text += values1symbol + " = " + format(v, 2) + "  ";
    }
    if((f & 16) != 0) {
      double k = value(values1derivative, mouseTime);
      g.setColor(Color.magenta);
      // Line through (t, v) with slope k, evaluated at both ends of the x interval.
      g.drawLine(x(xmin), y(v + k*(xmin - t)), x(xmax), y(v + k*(xmax - t)));
      text += values1derivative + "/dt = " + format(k, 2);
    }
    g.dispose();
    g2d.setColor(Color.black);
    g2d.drawString(text, LEFT + 40, TOP - 10);
    // Kept so the latest text can be read after painting.
    mouseText = text;
  }
}
