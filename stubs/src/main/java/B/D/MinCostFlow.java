// Stand-in for the outside minimum-cost-flow solver that the bend router's field solver holds (its
// class is not named in the router's code). Bounds may hold several edges whose flows share one
// capacity, which a plain flow solver (such as jgrapht's) cannot carry, so this one is written
// here: successive shortest paths found by Bellman-Ford on the residual network.
package B.D;

import java.util.ArrayList;
import java.util.List;

/** Minimum-cost flow from a source to a sink under capacity bounds. */
public class MinCostFlow {

    /** A capacity shared by the flows on one or more edges. */
    public interface Bound {
        int capacity();

        List<H> edges();
    }

    /**
     * Sends up to amount units from source to sink at least cost, one shortest path at a time.
     * Costs are the int values of costs; edges in no bound are unbounded. The flow of each edge is
     * written to flows. groups, next and prev are accepted as the router hands them on; the bounds
     * already hold each curve pair to its capacity, so this solver needs nothing from them. It
     * sends less when no path is left, or when the next path would take a bundle past its capacity.
     *
     * @return the cost of the flow found
     */
    public double A(D network, Y source, Y sink, J costs, J flows, int amount, ArrayList bounds,
                    ArrayList groups, J next, J prev) {
        int n = network.nodeList.size(), m = network.edgeList.size();
        long[] cost = new long[m], flow = new long[m];
        List<List<long[]>> edgeBounds = new ArrayList<>();
        for (int i = 0; i < m; i++) {
            cost[i] = costs.A(network.edgeList.get(i));
            edgeBounds.add(new ArrayList<>());
        }
        for (Object o : bounds) {
            Bound b = (Bound) o;
            long[] capLoad = {b.capacity(), 0};
            for (H e : b.edges()) edgeBounds.get(e.a()).add(capLoad);
        }
        for (int sent = 0; sent < amount; sent++) {
            long[] dist = new long[n];
            int[] pred = new int[n]; // edge index, negative (-i-1) when used backwards
            java.util.Arrays.fill(dist, Long.MAX_VALUE);
            dist[source.R()] = 0;
            boolean changed = true;
            for (int round = 0; changed; round++) {
                if (round == n) return finish(network, cost, flow, flows); // negative cycle
                changed = false;
                for (H e : network.edgeList) {
                    int i = e.a(), u = e.U().R(), v = e.W().R();
                    if (dist[u] != Long.MAX_VALUE && room(edgeBounds.get(i)) > 0 && dist[u] + cost[i] < dist[v]) {
                        dist[v] = dist[u] + cost[i];
                        pred[v] = i;
                        changed = true;
                    }
                    if (dist[v] != Long.MAX_VALUE && flow[i] > 0 && dist[v] - cost[i] < dist[u]) {
                        dist[u] = dist[v] - cost[i];
                        pred[u] = -i - 1;
                        changed = true;
                    }
                }
            }
            if (dist[sink.R()] == Long.MAX_VALUE) break;
            List<Integer> path = new ArrayList<>();
            for (int v = sink.R(); v != source.R(); ) {
                int p = pred[v];
                path.add(p);
                H e = network.edgeList.get(p >= 0 ? p : -p - 1);
                v = (p >= 0 ? e.U() : e.W()).R();
            }
            push(path, flow, edgeBounds, 1);
            for (int p : path) {
                if (p >= 0 && room(edgeBounds.get(p)) < 0) { // a bundle used twice on the path
                    push(path, flow, edgeBounds, -1);
                    return finish(network, cost, flow, flows);
                }
            }
        }
        return finish(network, cost, flow, flows);
    }

    /** Adds sign units of flow along the path (negative entries are edges used backwards). */
    private static void push(List<Integer> path, long[] flow, List<List<long[]>> edgeBounds, int sign) {
        for (int p : path) {
            int i = p >= 0 ? p : -p - 1, d = p >= 0 ? sign : -sign;
            flow[i] += d;
            for (long[] capLoad : edgeBounds.get(i)) capLoad[1] += d;
        }
    }

    private static long room(List<long[]> bounds) {
        long room = Long.MAX_VALUE;
        for (long[] capLoad : bounds) room = Math.min(room, capLoad[0] - capLoad[1]);
        return room;
    }

    private static double finish(D network, long[] cost, long[] flow, J flows) {
        double total = 0;
        for (H e : network.edgeList) {
            flows.A(e, (int) flow[e.a()]);
            total += (double) cost[e.a()] * flow[e.a()];
        }
        return total;
    }
}
