package app.layout.grouping;

/**
 * The settings of a group.
 */
public interface GroupConfig {
}
