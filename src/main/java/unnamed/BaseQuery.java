package unnamed;

/**
 * Base type of the entity query classes; it adds no behaviour.
 */
public class BaseQuery<T, K> {
}
