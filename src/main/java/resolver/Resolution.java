package resolver;

/**
 * What a registry lookup found.
 */
public interface Resolution {
}
