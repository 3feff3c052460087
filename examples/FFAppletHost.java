// Stands in for the applet's host (a browser or appletviewer): it gives
// FFApplet its parameter "kieli" from the first argument, calls init() and
// start() as a host does, and shows the applet in a window.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

import seldanor.freefall.FFApplet;

public class FFAppletHost {
  public static void main(String[] args) {
    // With no argument "kieli" is null, and getParameter then returns null just as it does for any
    // other name.
    final String kieli = args.length > 0 ? args[0] : null;
    FFApplet applet = new FFApplet();
    // The stub has to be in place before init(), because Applet.getParameter reads through it.
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { return name.equals("kieli") ? kieli : null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    // init() and start() run in the order a host calls them, before the frame shows the applet.
    applet.init();
    applet.start();
    JFrame frame = new JFrame("FFApplet");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.pack();
    frame.setVisible(true);
  }
}
