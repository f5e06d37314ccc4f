/*
 * Checks that LayoutChain runs its stages in order, ones added first ahead of the initial stage
 * and appended ones after it, ending with the final layouter, and that canLayout depends on the
 * first stage and, through it, on the core.
 */
package app.labeling;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LayoutChainTest {

    static class Stage extends LabelAlgorithm {
        String name; List<String> log; boolean accepts;
        Stage(String n, List<String> l, boolean a) { name = n; log = l; accepts = a; }
        /**
         * Accepts only if its own flag and its core both accept, so the answer passes down the
         * chain.
         */
        public boolean canLayout(Graph g) { return accepts && canLayoutCore(g); }
        /**
         * Logs before delegating, so the log order is the call order.
         */
        public void doLayout(Graph g) { log.add(name); doLayoutCore(g); }
    }

    static Layouter core(List<String> log, boolean accepts) {
        return new Layouter() {
            public boolean canLayout(Graph g) { return accepts; }
            public void doLayout(Graph g) { log.add("core"); }
        };
    }

    @Test
    public void stagesAndFinalLayouterRunInOrder() {
        List<String> log = new ArrayList<>();
        // addFirstLayer puts a before b; addLayer puts c after b, just ahead of the core.
        LayoutChain chain = new LayoutChain(new Stage("b", log, true), core(log, true));
        chain.addFirstLayer(new Stage("a", log, true));
        chain.addLayer(new Stage("c", log, true));
        Graph g = new DefaultLayoutGraph();
        assertTrue(chain.canLayout(g));
        chain.doLayout(g);
        assertEquals(List.of("a", "b", "c", "core"), log);
    }

    @Test
    public void canLayoutAsksTheFirstStageWhichAsksItsCore() {
        List<String> log = new ArrayList<>();
        Graph g = new DefaultLayoutGraph();
        assertFalse(new LayoutChain(new Stage("a", log, false), core(log, true)).canLayout(g));
        assertFalse(new LayoutChain(new Stage("a", log, true), core(log, false)).canLayout(g));
    }
}
