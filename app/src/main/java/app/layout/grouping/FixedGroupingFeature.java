/*
 * Enables fixed groups on a LayoutConfiguration: after the base setup and the GroupingFeature
 * dependency, it adds a GroupLayoutStage, registers a FixedGroupingInitializer, and adds a
 * disposer that releases that same initializer's state.
 */
package app.layout.grouping;

public class FixedGroupingFeature extends GroupingSettingsBase {

    public static final Object FIXED_GROUP_KEY = "y.layout.organic.generic.FixedGroupingFeature.FIXED_GROUP_NODE_DP_KEY";

    public void configure(final LayoutConfiguration context) {
        super.configure(context);
        addDependency(context, GroupingFeature.class);

        // insert stages
        context.addStage(new GroupLayoutStage());

        // insert component factory
        final FixedGroupingInitializer fixedGroupingInitializer = new FixedGroupingInitializer(context);
        context.addInitializer(fixedGroupingInitializer);

        // insert disposer
        context.addDisposer(new GroupInitializer() {
            // The disposer calls back into the instance created above, so it frees the map and
            // source built by that instance's initialize.
            public void initialize(IterationContext context, GroupingData grouping) {
                fixedGroupingInitializer.dispose(grouping);
            }
        });
    }

}
