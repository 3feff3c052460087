/*
 * Runs the same FFPane as an applet, building it on the Swing event thread during init and taking
 * its locale from the applet parameter kieli when that is given.
 */
package seldanor.freefall;

import java.util.Locale;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class FFApplet extends JApplet {
  FFPane p;
    public void init () {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            createGUI();
          }
        });
      } catch (Exception e) {
        // Any failure, including one thrown inside createGUI, ends up here and is only printed.
        System.err.println("createGUI didn't successfully complete");
      }
    }
    public void createGUI() {
      String kieli = getParameter("kieli");
      Locale l = Locale.getDefault();
      if (kieli != null) {
        l = new Locale(kieli);
      }
      p = new FFPane(l);
      getContentPane().add(p);
      setVisible(true);
    }
    public void start() {};
    public void stop() {};
}
