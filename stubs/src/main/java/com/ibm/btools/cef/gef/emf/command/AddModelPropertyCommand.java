// Stand-in for the host modelling program's command that adds a model property
// (com.ibm.btools.cef.gef.emf.command.AddModelPropertyCommand), built on EMF's AbstractCommand.
package com.ibm.btools.cef.gef.emf.command;

import com.ibm.btools.cef.model.ModelProperty;
import com.ibm.btools.cef.model.VisualModelDocument;
import java.util.List;
import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Adds a named property to its owner, a document or another property. It can execute only
 * when it has an owner and a name.
 */
public class AddModelPropertyCommand extends AbstractCommand {
    private final List<ModelProperty> owner;
    private String name;
    private Object value;

    /** Creates a command that adds a top-level property to the document (none if it is null). */
    public AddModelPropertyCommand(VisualModelDocument document) {
        owner = document == null ? null : document.getModelProperties();
    }

    /** Creates a command that adds a child property to the property (none if it is null). */
    public AddModelPropertyCommand(ModelProperty property) {
        owner = property == null ? null : property.getModelProperties();
    }

    /** Sets the name of the property to add. */
    public void setName(String name) {
        this.name = name;
    }

    /** Sets the value of the property to add. */
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    protected boolean prepare() {
        return owner != null && name != null;
    }

    /** Adds the property to the owner. */
    @Override
    public void execute() {
        owner.add(new ModelProperty(name, value));
    }

    @Override
    public void redo() {
        execute();
    }
}
