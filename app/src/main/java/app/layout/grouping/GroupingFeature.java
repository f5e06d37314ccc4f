package app.layout.grouping;

/**
 * Marks the settings that make up plain grouping, which other features build on.
 */
public interface GroupingFeature {
}
