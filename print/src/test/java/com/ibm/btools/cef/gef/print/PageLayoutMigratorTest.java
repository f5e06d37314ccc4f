/*
 * Checks addPageLayoutProperties. On success the document gets a printer paper context whose
 * children mirror the page layout preferences, plus an overlay flag and a migration marker, and
 * the call returns true. A null document, or a preference that cannot be added, gives false; in
 * the second case no marker is written. The preferences live in a singleton shared by every test
 * in the run.
 */
package com.ibm.btools.cef.gef.print;

import static org.junit.Assert.*;

import com.ibm.btools.cef.gef.preferences.pagelayout.PageLayoutPreferencesSingleton;
import com.ibm.btools.cef.model.ModelProperty;
import com.ibm.btools.cef.model.VisualModelDocument;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class PageLayoutMigratorTest {

    /**
     * Besides mapping names to values, this fails on a repeated name, so each property name must
     * be unique at its level.
     */
    private static Map<String, Object> byName(Iterable<ModelProperty> properties) {
        Map<String, Object> m = new HashMap<>();
        for (ModelProperty p : properties) {
            assertFalse("duplicate " + p.getName(), m.containsKey(p.getName()));
            m.put(p.getName(), p.getValue());
        }
        return m;
    }

    @Test
    public void migratesTheDocumentPageLayout() {
        PageLayoutPreferencesSingleton.setValue("paper size", "A4");
        PageLayoutPreferencesSingleton.setValue("margins", 12);
        VisualModelDocument doc = new VisualModelDocument();

        assertTrue(PageLayoutMigrator.addPageLayoutProperties("user", doc));

        Map<String, Object> top = byName(doc.getModelProperties());
        assertEquals(3, top.size());
        assertEquals(Boolean.TRUE, top.get("key show paper overlay"));
        assertTrue(top.containsKey("btools migrate page layout"));
        ModelProperty context = doc.getModelProperty("key printer paper context");
        // The context must hold every entry of the singleton, not just the two set in this test.
        assertEquals(PageLayoutPreferencesSingleton.getKeyAndValues(), byName(context.getModelProperties()));
    }

    @Test
    public void failsWithoutWritingTheMarker() {
        assertFalse(PageLayoutMigrator.addPageLayoutProperties("user", null));

        // a preference without a name cannot be added: the compound command fails as a whole
        PageLayoutPreferencesSingleton.setValue(null, "nameless");
        VisualModelDocument doc = new VisualModelDocument();
        try {
            assertFalse(PageLayoutMigrator.addPageLayoutProperties("user", doc));
        } finally {
            // finally sets the nameless preference's value to null even if the assert fails, so
            // later tests do not meet it with its value.
            PageLayoutPreferencesSingleton.setValue(null, null);
        }
        // The failed call leaves only the context, with no children, and neither the overlay flag
        // nor the marker.
        assertEquals(1, doc.getModelProperties().size());
        assertTrue(doc.getModelProperty("key printer paper context").getModelProperties().isEmpty());
    }
}
