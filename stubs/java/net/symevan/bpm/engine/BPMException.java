package net.symevan.bpm.engine;

/**
 * Stand-in for the workflow engine's exception.
 */
public class BPMException extends Exception {
    public BPMException(String message) {
        super(message);
    }
}
