// Stand-in for the Fabric SDK (crash reporting service, not reachable here): a kit passed to Fabric.with.
package io.fabric.sdk.android;

/**
 * The class is empty here, while the real Kit declares abstract methods that subclasses implement.
 */
public abstract class Kit {
}
