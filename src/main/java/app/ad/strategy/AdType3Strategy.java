/*
 * Implements AdStrategy and adds no members of its own.
 */
package app.ad.strategy;

public class AdType3Strategy implements AdStrategy {
}
