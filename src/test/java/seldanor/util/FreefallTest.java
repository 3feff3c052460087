/*
 * Builds an English FFPane and finds its parts by walking the component tree, then drives it by
 * clicking buttons by their action command and by sending mouse events to the graphs. After each
 * event, a paint onto an image runs drawIt so the graph's mouseText can be read. Measuring tests
 * wait on the model's time, because measurements arrive while the model runs.
 */
package seldanor.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import seldanor.freefall.FFModel;
import seldanor.freefall.FFPane;

/** The jobs of FFPane, built as FFApp builds it, headless. */
class FreefallTest {
  final FFPane pane = new FFPane(new Locale("en"));
  final List<Graph> graphs = find(pane, Graph.class);
  /**
   * find walks depth-first in child order, so these indexes depend on the order in which FFPane
   * adds the graphs.
   */
  final Graph ts = graphs.get(0), tv = graphs.get(1);
  final Measurements table = find(pane, Measurements.class).get(0);
  final FFModel model = find(pane, FFModel.class).get(0);

  static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for(Component child : c.getComponents()) {
      if(type.isInstance(child)) found.add(type.cast(child));
      if(child instanceof Container) found.addAll(find((Container) child, type));
    }
    return found;
  }

  void press(String command) {
    for(AbstractButton b : find(pane, AbstractButton.class))
      if(command.equals(b.getActionCommand())) b.doClick();
  }

  static String click(Graph g, double t) {
    return mouse(g, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, g.x(t));
  }

  static String mouse(Graph g, int id, int button, int x) {
    g.dispatchEvent(new MouseEvent(g, id, 0, 0, x, 100, 1, false, button));
    // Painting runs drawIt, which is what sets mouseText from the new mouseTime.
    g.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
    return g.mouseText;
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls at most 100 times at 100 ms, about 10 s, before failing.
    for(int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
    assertTrue(done.getAsBoolean());
  }

  void measure() throws InterruptedException {
    press("mittaa");
    waitFor(() -> model.getTime() == model.getTimeLimit());
    // Gives the last measurements time to arrive after the model reaches its time limit.
    Thread.sleep(300);
  }

  @Test
  void startsInFinnishAndEnglish() {
    for(String[] lang : new String[][] {{"fi", "Ohje", "ohje.html", "Mittaa"}, {"en", "Help", "help.html", "Measure"}}) {
      FFPane p = new FFPane(new Locale(lang[0]));
      List<String> tabs = new ArrayList<String>();
      for(JTabbedPane tp : find(p, JTabbedPane.class))
        for(int i = 0; i < tp.getTabCount(); i++) tabs.add(tp.getTitleAt(i));
      assertEquals(5, tabs.size());
      assertTrue(tabs.contains(lang[1]));
      assertTrue(find(p, JEditorPane.class).get(0).getPage().toString().endsWith(lang[2]));
      assertTrue(find(p, AbstractButton.class).stream().anyMatch(b -> b.getText().equals(lang[3])));
      assertEquals(400, find(p, Graph.class).get(0).getPreferredSize().width);
    }
  }

  @Test
  void measureFillsTableAndGraphs() throws InterruptedException {
    measure();
    int n = table.rows.size();
    assertTrue(n >= 12 && n <= 14, "rows: " + n);
    assertArrayEquals(new String[] {"0.00", "0.00"}, table.rows.get(0));
    // The last row is at the 2.4 s time limit; the v graph's last point is 0 there.
    assertArrayEquals(new String[] {"2.40", "20.00"}, table.rows.get(n - 1));
    assertEquals(n, ts.points.size());
    assertEquals(n, tv.points.size());
    double vmax = tv.points.stream().mapToDouble(p -> p[1]).max().getAsDouble();
    assertTrue(vmax > 19 && vmax < 20, "vmax: " + vmax);
    assertEquals(0, tv.points.get(n - 1)[1]);
  }

  @Test
  void resetClearsAndMeasuresAgain() throws InterruptedException {
    press("mittaa");
    waitFor(() -> table.rows.size() > 2);
    press("result");
    press("reset");
    assertEquals(0, model.getTime());
    assertTrue(table.rows.isEmpty() && ts.points.isEmpty() && tv.points.isEmpty());
    assertEquals(0, ts.config & 4);
    assertEquals(0, tv.config & 4);
    press("mittaa");
    waitFor(() -> table.rows.size() > 2);
  }

  @Test
  void toggleHidesAndShowsPoints() {
    press("mittaukset");
    // After hiding, only the axes bit 1 is left on both graphs; 17 is axes plus points.
    assertEquals(1, ts.config | tv.config);
    press("mittaukset");
    assertEquals(17, ts.config & tv.config);
  }

  @Test
  void fitDrawsModelCurve() {
    press("result");
    // 21 is axes, curve and points; 241 samples cover 2400 ms at STEP 10, and index 100 is t = 1.0
    // s.
    assertEquals(21, ts.config & tv.config);
    assertEquals(241, ts.values.length);
    assertEquals(4.903325, ts.values[100], 1e-9);
    assertEquals(20, ts.values[240]);
    assertEquals(9.80665, tv.values[100], 1e-9);
    assertEquals(0, tv.values[240]);
  }

  @Test
  void tangentCheckbox() {
    press("tan");
    // With tan on, ts shows only the tangent and tv only the value, so each text has one part.
    assertEquals("ds/dt = 9.81", click(ts, 1.0));
    assertEquals("v = 9.81  ", click(tv, 1.0));
    press("tan");
    assertEquals("", click(ts, 2.0));
    assertEquals("", click(tv, 2.0));
  }

  @Test
  void distanceCheckbox() {
    press("int");
    assertEquals("\u222bv dt = 4.90  ", click(tv, 1.0));
    // The area up to 2.3 s matches the 20.00 distance in the table's last row.
    assertEquals("\u222bv dt = 20.00  ", click(tv, 2.3));
    assertEquals("", click(ts, 1.0));
    press("int");
    assertEquals("", click(tv, 1.0));
  }

  @Test
  void mouseFunctionFollowsItsButtonWithinTheAxis() {
    press("tan");
    click(tv, 1.0);
    // Button 3 has no function, so the text stays at 1.0 s, and the drag that follows is ignored
    // because the pressed button is not mouseButton.
    assertEquals("v = 9.81  ", mouse(tv, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, tv.x(0.5)));
    assertEquals("v = 9.81  ", mouse(tv, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, tv.x(0.5)));
    click(tv, 0.5);
    // Dragging to pixel 0 is clamped to xmin, giving t = 0.
    assertEquals("v = 0.00  ", mouse(tv, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, 0));
  }
}
