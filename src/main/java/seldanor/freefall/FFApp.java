/*
 * Starts the program as a desktop window: builds an FFPane for the locale named by a single
 * command-line argument, or the default locale, and shows it in a frame that exits on close.
 */
package seldanor.freefall;

import java.util.Locale;

import javax.swing.JFrame;

public class FFApp extends JFrame {
  FFPane p;
  
  public FFApp() {
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }
  
  public void makeGui() {
    getContentPane().add(p);
    pack();
    setVisible(true);
    System.out.println(getWidth() + ":" + getHeight());
  }
  public static void main(String[] args) {
    FFApp app = new FFApp();
    Locale locale = Locale.getDefault();

    if(args.length == 1) {
      locale = new Locale(args[0]);
    }
    app.p = new FFPane(locale);
    app.makeGui();
    app.show();
  }
}
