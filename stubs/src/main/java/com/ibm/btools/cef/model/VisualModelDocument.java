// Stand-in for the host modelling program's diagram document (com.ibm.btools.cef.model.VisualModelDocument):
// a document that holds named model properties.
package com.ibm.btools.cef.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A visual model document holding top-level model properties.
 */
public class VisualModelDocument {
    private final List<ModelProperty> properties = new ArrayList<>();

    /** Returns the live list of the document's properties, in the order they were added. */
    public List<ModelProperty> getModelProperties() {
        return properties;
    }

    /** Returns the first top-level property with the given name, or null if there is none. */
    public ModelProperty getModelProperty(String name) {
        for (ModelProperty p : properties) {
            if (p.getName() != null && p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
