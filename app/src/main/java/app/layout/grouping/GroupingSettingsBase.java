package app.layout.grouping;

/**
 * Base of the settings that register their parts in a LayoutConfiguration.
 */
public abstract class GroupingSettingsBase {

    /** Records these settings in the configuration; subclasses add their parts after this. */
    public void configure(LayoutConfiguration context) {
        context.features.add(this);
    }

    /**
     * Declares that the configuration needs settings of the given type too; the force layouter
     * refuses to run while none of them is configured.
     */
    protected void addDependency(LayoutConfiguration context, Class feature) {
        context.dependencies.add(feature);
    }
}
