/*
 * Urgent (0) goes before High (1), which goes before Low (2).
 */
package bluetooth.queue;

/**
 * Send priority of a queued packet, highest first. The host's queue serves them by ordinal.
 */
public enum Priority {
    Urgent,
    High,
    Low
}
