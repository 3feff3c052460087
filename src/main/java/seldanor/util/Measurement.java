package seldanor.util;

/**
 * Receives the measurements of a simulation; time in milliseconds.
 */
public interface Measurement {
  /**
   * Both receivers shown here ignore value2 and turn time into seconds.
   */
  public void measurement(long time, double value1, double value2);
  public void resetMeasurements();
}
