package app.layout.grouping;

/**
 * Provides interception points for the initialization of
 * group component forces and algorithm settings.
 *
 * <br/> An instance of this interface can be registered in a LayoutConfiguration using
 * {@link LayoutConfiguration#addInitializer(GroupInitializer)}.
 */
public interface GroupInitializer {

    /**
     * Initializes this initializer with the necessary data.
     */
    void initialize(IterationContext context, GroupingData grouping);
}
