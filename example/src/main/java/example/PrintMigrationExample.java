package example;

import com.ibm.btools.cef.gef.preferences.pagelayout.PageLayoutPreferencesSingleton;
import com.ibm.btools.cef.gef.print.PageLayoutMigrator;
import com.ibm.btools.cef.model.ModelProperty;
import com.ibm.btools.cef.model.VisualModelDocument;
import java.util.List;

/**
 * Does the host's part for the page layout migration: makes a document, sets two page layout
 * preferences, migrates the document and prints its properties.
 */
public final class PrintMigrationExample {

    private PrintMigrationExample() {
    }

    /** Runs the example. */
    public static void main(String[] args) {
        VisualModelDocument document = new VisualModelDocument();
        PageLayoutPreferencesSingleton.setValue("paper size", "A4");
        PageLayoutPreferencesSingleton.setValue("orientation", "landscape");

        boolean migrated = PageLayoutMigrator.addPageLayoutProperties("user", document);
        System.out.println("migrated: " + migrated);
        print(document.getModelProperties(), "  ");
    }

    private static void print(List<ModelProperty> properties, String indent) {
        for (ModelProperty p : properties) {
            System.out.println(indent + p.getName() + " = " + p.getValue());
            print(p.getModelProperties(), indent + "  ");
        }
    }
}
