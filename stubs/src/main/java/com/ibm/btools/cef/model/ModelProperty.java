// Stand-in for the host modelling program's model property (com.ibm.btools.cef.model.ModelProperty):
// a named value that holds child properties.
package com.ibm.btools.cef.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named property of a visual model; it may hold child properties of its own.
 */
public class ModelProperty {
    private final String name;
    private final Object value;
    private final List<ModelProperty> children = new ArrayList<>();

    /** Creates a property with the given name and value and no children. */
    public ModelProperty(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /** Returns the name of this property. */
    public String getName() {
        return name;
    }

    /** Returns the value of this property. */
    public Object getValue() {
        return value;
    }

    /** Returns the live list of child properties, in the order they were added. */
    public List<ModelProperty> getModelProperties() {
        return children;
    }
}
