/*
 * Simulates a ball dropped from rest that falls 20 m and then stays at the bottom, and draws it
 * beside a metre ruler and time ticks. While running, a daemon Timer runs an FFTask every 100 ms.
 * Each tick adds elapsed wall-clock time to currentTime, recomputes the position, samples the
 * registered measurements on alternate ticks and repaints. The timer thread and the synchronized
 * play, pause and reset methods share currentTime, running and task under the model's monitor.
 */
package seldanor.freefall;

import seldanor.util.Graph;
import seldanor.util.Measurement;
import seldanor.util.SimpleCanvas;
import seldanor.util.SimulationCallback;
import seldanor.util.SimulationModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Model class for freefall-applet.
 * 
 * @see seldanor.util.SimulationCallback
 */
public class FFModel extends SimpleCanvas implements SimulationModel {
  public FFModel() {
    setSize(400, 300);
  }
  
  /**
   * Redraws everything on each paint at 10 pixels per metre, with the tube from y 50 to 250
   * holding the full 20 m fall.
   */
  public void drawIt(Graphics2D g2d) {
    g2d.setColor(Color.white);
    g2d.fillRect(0, 0, getWidth(), getHeight());
    
    int startx = 200;
    int starty = 50;
    int paksuus = 20;
    int rad = 15;
    
    g2d.setColor(Color.red);
    // Ball centre is starty + kappaley*10, so 0 to 20 m maps to y 50 to 250; 5 m puts it at 100.
    g2d.fillOval(startx-rad, starty-rad+(int)(kappaley*10), rad*2, rad*2);
    
    g2d.setColor(Color.black);
    g2d.drawOval(startx-rad, starty-rad+(int)(kappaley*10), rad*2, rad*2);
    
    g2d.setColor(new Color(191, 191, 255, 63));
    g2d.fillArc(startx-paksuus, starty-paksuus, paksuus*2, paksuus*2, 0, 180);
    g2d.fillArc(startx-paksuus, starty-paksuus+200, paksuus*2, paksuus*2, 180, 180);  
    g2d.fillRect(startx-paksuus, starty, paksuus*2, 200);

    g2d.setColor(new Color(63, 63, 127));
    g2d.drawArc(startx-paksuus, starty-paksuus, paksuus*2, paksuus*2, 0, 180);
    g2d.drawArc(startx-paksuus, starty-paksuus+200, paksuus*2, paksuus*2, 180, 180);
    g2d.drawLine(startx-paksuus, starty, startx-paksuus, starty+200);
    g2d.drawLine(startx+paksuus, starty, startx+paksuus, starty+200);
    
    g2d.setColor(Color.black);
    g2d.drawLine(startx-50, starty, startx-50, 250);
    g2d.drawLine(startx-55, starty, startx-55, 250);
    
    g2d.drawString("s/m", startx-70, starty-10);
    
    for(int count = 0; count < 5; count++) {
      g2d.drawString(Double.toString(5.0*count), startx-90, starty+5+count*50);
    }
    // Marks every 25 pixels (2.5 m): 10-pixel ticks and filled blocks every 5 m give a striped
    // ruler, 15-pixel ticks every 10 m; count 8 gets no block as it would pass y 250.
    for(int count = 0; count < 9; count++) {
      if(count % 4 == 0) {
        g2d.drawLine(startx-50, starty+25*count, startx-65, starty+25*count);
      }
      if(count % 2 == 0) {
        g2d.drawLine(startx-50, starty+25*count, startx-60, starty+25*count);
        if(count < 8)
          g2d.fillRect(startx-55, starty+25*count, 5, 25);
      }
      g2d.drawLine(startx-55, starty+25*count, startx-50, starty+25*count);
    }
    
    long prevy = starty;
    
    if(currentTime > 0)
      g2d.drawString("t/s", startx+50, starty-10);
    for(long t = 0; t < currentTime; t+=200) {
      // 10 pixels per metre, s = g/2 * t^2
      int tmpy = starty+(int)(10 * 4.903325*(t/1000.0)*(t/1000.0));
      if(tmpy > 250) tmpy = 250;
      
      g2d.drawLine(startx+50, tmpy, startx+60, tmpy);
      
      // Labels t = 0 and any tick more than 15 pixels below the last label: 0.2 s at y 51 and 0.4
      // s at 57 stay unlabelled, while 0.6 s at 67 is labelled.
      if(tmpy-prevy > 15 || tmpy == starty) {
        g2d.drawString(Double.toString(t/1000.0), startx+65, tmpy+5);
        prevy = tmpy;
      }
    }
  }
  double kappaley = 0;
  long currentTime = 0;
  /**
   * 2400 ms exceeds the roughly 2.02 s the 20 m fall takes, so each run ends with the ball at
   * rest.
   */
  long maxTime = 2400;
  Timer timer = new Timer(true);
  /**
   * Latest scheduled task; an older task that is still ticking sees that it differs and returns.
   */
  FFTask task;
  public static class FFTask extends TimerTask {
    final FFModel model;
    long lastTime;
    boolean mittaus;
    public FFTask(FFModel model) {
      this.model = model;
      lastTime = 0;
      mittaus = true;
    }
    public void run() {
      synchronized(model) {
        if(!model.running || model.task != this) return;
        long tmpTime = (new Date()).getTime();
        // The first tick of each task only sets the baseline, so time spent paused is never
        // counted.
        if(lastTime == 0) lastTime = tmpTime;
        model.currentTime = model.currentTime + tmpTime - lastTime;
        // At the limit time is clamped, a due sample is taken and the task cancels itself; running
        // stays true, so playSimulation starts nothing until pause or reset.
        if(model.currentTime >= model.maxTime) {
          model.currentTime = model.maxTime;
          model.calculateKappalePosition();
          if(mittaus) {
            model.mittaus();
            mittaus = false;
          }
          else
            mittaus = true;
            
          model.repaint();
          cancel();
          return;
        }
        lastTime = tmpTime;
        model.calculateKappalePosition();
        if(mittaus) {
          model.mittaus();
          mittaus = false;
        }
        else
          mittaus = true;
        model.repaint();
      }
    }
  }
  /**
   * Samples currentTime into each measurement: a Graph whose values1symbol is v gets speed g*t
   * before the 20 m point and 0 after, others get the distance; at 1000 ms that is 9.80665 m/s or
   * 4.903 m.
   */
  public void mittaus() {
    Iterator i = measurements.iterator();
    while(i.hasNext()) {
      Measurement m = (Measurement) i.next();
      if(m instanceof Graph && ((Graph)m).values1symbol.equals("v")) {
        if(4.903325*(currentTime/1000.0)*(currentTime/1000.0) < 20.0) {
          m.measurement(currentTime, 9.80665*(currentTime/1000.0), 0);
        }
        else {
          m.measurement(currentTime, 0, 0);
        }
      }
      else {
        m.measurement(currentTime, kappaley, 0);
      }
    }
  }
  /**
   * Distance is g/2*t^2 capped at 20 m: 1500 ms gives 11.03 m, 2400 ms gives 28.24 m, capped to
   * 20.
   */
  public void calculateKappalePosition() {
    kappaley = 4.903325 * (currentTime/1000.0)*(currentTime/1000.0);
    if(kappaley > 20)
      kappaley = 20;
    Iterator i = callbacks.iterator();
    while(i.hasNext()) {
      ((SimulationCallback)i.next()).simulationUpdate(this);
    }
  }
  boolean running = false;
  public synchronized void playSimulation() {
    if(!running) {
      task = new FFTask(this);
      timer.scheduleAtFixedRate(task, 0, 100);
      running = true;
    }
  }
  
  public synchronized void pauseSimulation() {
    if(task != null)
      task.cancel();
    running = false;
    calculateKappalePosition();
  }
  
  public synchronized void resetSimulation() {
    if(task != null)
      task.cancel();
    running = false;
    currentTime = 0;
    kappaley = 0;
    Iterator i = callbacks.iterator();
    while(i.hasNext()) {
      SimulationCallback cb = (SimulationCallback) i.next();
      cb.simulationReset(this);
      if(cb instanceof Graph) {
        ((Graph)cb).remConfig(4);
      }
    }
    i = measurements.iterator();
    while(i.hasNext()) {
      ((Measurement)i.next()).resetMeasurements();
    }
    repaint();
  }
  
  public long getTimeLimit() {
    return maxTime;
  }
  
  /**
   * Only times strictly between 0 and maxTime are taken; running and the task are left untouched.
   */
  public void setTime(long time) {
    if(time > 0 && time < maxTime) {
      currentTime = time;
      calculateKappalePosition();
      Iterator i = callbacks.iterator();
      while(i.hasNext()) {
        ((SimulationCallback) i.next()).simulationUpdate(this);
      }
      repaint();
    }
  }
  
  public long getTime() {
    return currentTime;
  }
  
  public double getValue(String object, String measurement) {
    return getValue(object, measurement, currentTime);
  }
  
  /**
   * Uses only the given time and ignores object: s is distance capped at 20; ds and v are g*t,
   * then 0 from 20 m on; dv is g while falling; other names give NaN. At 1500 ms v is 14.71.
   */
  public double getValue(String object, String measurement, long time) {
    double tmps = 4.903325*(time/1000.0)*(time/1000.0);
      if(measurement.equals("s")) {
        if(tmps > 20)
          tmps = 20;
        return tmps;
      }
      if(measurement.equals("ds")) {
        if(tmps >= 20)
          return 0;
        return 9.80665*(time/1000.0);
       
      }
      if(measurement.equals("v")) {
        if(tmps >= 20)
          return 0;
        return 9.80665*(time/1000.0);
      }
      if(measurement.equals("dv")) {

        if(tmps == 20)
          return -999999.9;
        if(tmps > 20)
          return 0;
        return 9.80665;
      }
      return Double.NaN;
    
  }
  
  Set callbacks = new HashSet();
  public boolean registerCallback(SimulationCallback cb) {
    callbacks.add(cb);
    return true;
  }
  
  public boolean unregisterCallback(SimulationCallback cb) {
    return callbacks.remove(cb);
  }
  
  Set measurements = new HashSet();
  public boolean registerMeasurements(Measurement m) {
    measurements.add(m);
    return true;
  }
  
  public boolean unregisterMeasurements(Measurement m) {
    return measurements.remove(m);
  }
}
