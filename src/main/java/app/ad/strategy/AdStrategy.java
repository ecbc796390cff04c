package app.ad.strategy;

/**
 * How ads of one configured type are shown.
 */
public interface AdStrategy {
}
