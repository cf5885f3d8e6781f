package resolver;

/**
 * Looks up a registry by its key.
 */
public interface NoteBackClickListener {
    Resolution getRegistry(String key);
}
