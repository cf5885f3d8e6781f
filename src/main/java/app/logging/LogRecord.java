package app.logging;

import app.events.EventSource;

/**
 * Plain holder; QueueLogger sets both fields before the record is queued.
 */
public final class LogRecord {
    // Filled when a record is enqueued:
    public Object[] args;          // null for events without arguments
    public EventSource owner;      // owner of the logger that enqueued the record
}
