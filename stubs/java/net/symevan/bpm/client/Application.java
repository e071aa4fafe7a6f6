package net.symevan.bpm.client;

/**
 * Stand-in for the workflow engine's application interface, which the engine calls for the flow
 * kinds that a person may start.
 */
public interface Application {
    public String[][] getFlowKindList(String personId);
}
