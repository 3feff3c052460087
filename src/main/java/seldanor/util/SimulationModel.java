package seldanor.util;

/**
 * Simulation whose values Graph draws.
 */
public interface SimulationModel {
  /** Length of the simulation in milliseconds. */
  public long getTimeLimit();
  /** Value of the measurement of the object at the time (ms). */
  public double getValue(String object, String measurement, long time);
}
