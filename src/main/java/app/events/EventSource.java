package app.events;

/**
 * The object a queued log record was written for.
 */
public interface EventSource {
}
