package seldanor.util;

/**
 * Told by a simulation model when its state changes or is reset.
 */
public interface SimulationCallback {
  /**
   * Graph answers both calls only by repainting, since it reads the model while drawing.
   */
  public void simulationUpdate(SimulationModel model);
  public void simulationReset(SimulationModel model);
}
