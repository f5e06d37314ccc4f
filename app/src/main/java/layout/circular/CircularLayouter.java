package layout.circular;

import app.labeling.DefaultLayoutGraph;
import app.graph.GraphMapRegistry;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Edge;
import app.graph.EdgeValueProvider;
import app.algo.ComponentSplitter;
import app.algo.ShortestPaths;
import app.algo.PathFinder;
import app.algo.NodeGrouper;
import app.algo.PartitionBuilder;
import app.algo.TreeUtils;
import app.util.IndexMap;
import app.util.Log;
import app.algo.GroupPlacer;
import app.util.ChildOrderer;

import java.util.Comparator;
import java.util.Hashtable;

/**
 * Graph of node groups used for circular layouts.
 * Each node of this graph stands for a group of nodes of the original graph,
 * each edge for the group of original edges between two groups.
 * <P>
 * The grouping modes are:
 * <code>MODE_SIMPLE</code>: groups are computed by {@link NodeGrouper}.
 * <code>MODE_PARTITION</code>: groups are built from the components and
 * partition nodes found by {@link ComponentSplitter}.
 * <code>MODE_CUSTOM_GROUPS</code>: a user supplied grouping
 * where each equivalence class defines a group is
 * provided as the DataProvider
 * named by the key {@link #CUSTOM_GROUPS_KEY}.
 */
class CircularLayouter extends DefaultLayoutGraph
  {
  /**
   * A data provider key for specifying a custom grouping.
   */
  public static final Object CUSTOM_GROUPS_KEY = "y.layout.circular.CircularLayouter.CIRCULAR_CUSTOM_GROUPS_DPKEY";
  /**
   * Indicates to group nodes by {@link NodeGrouper}.
   */
  public final static byte MODE_SIMPLE = 0;
  /**
   * Indicates to group nodes by components split at partition nodes.
   * In this mode temporary edges are added to the original graph.
   */
  public final static byte MODE_PARTITION = 1;
  /**
   * Indicates to group nodes by the groups specified by a user
   * defined data provider.
   */
  public final static byte MODE_CUSTOM_GROUPS = 2;
  /**
   * nodeGroups, edgeGroups, groupEdges and childNodes are keyed by nodes and edges of this group
   * graph, while groupOfNode and visited are keyed by nodes of the original graph.
   */
  private NodeMap nodeGroups;
  private NodeMap groupEdges;
  private NodeMap groupOfNode;
  private NodeMap childNodes;
  private NodeMap visited;
  private EdgeMap edgeGroups;
  private GraphMapRegistry graph;
  private EdgeMap childOrder;
  private Hashtable removableEdges;
  /**
   * Current grouping mode.
   */
  byte mode;
  /**
   * Current partitioning mode.
   */
  byte partitionMode;
  private Node rootNode;
  private ChildOrderer orderer;
  private GroupPlacer placer;
  private EdgeList nonTreeEdges;

  /**
   * Constructs a new instance of <code>CircularLayouter</code> for the given
   * graph.
   */
  public CircularLayouter(GraphMapRegistry graph)
    {
    this.graph = graph;
    // Every grouping routine fills these two maps, so they must exist before layout runs.
    nodeGroups = createNodeMap();
    edgeGroups = createEdgeMap();
    }

  NodeList getGroup(Node v)
    {
    return (NodeList) nodeGroups.get(v);
    }

  void setGroup(Node v, NodeList n)
    {
    nodeGroups.set(v, n);
    }

  NodeList getChildNodes(Node v)
    {
    return (NodeList) childNodes.get(v);
    }

  /**
   * Setup map of nodes V0 to edges inside group.
   */
  public void assignGroupEdges()
    {
    if (groupEdges == null)
      groupEdges = createNodeMap();
    // A value of 0 marks a node whose group has not been numbered yet, so group numbers start at
    // 1.
    int[] weakComp = new int[graph.nodeCount() + 1];
    int currentIndex = 1;
    NodeCursor weakComps = nodes();
    while (weakComps.ok())
      {
      NodeList members = getGroup(weakComps.node());
      NodeCursor weakCompMembers = members.nodes();
      while (weakCompMembers.ok())
        {
        weakComp[weakCompMembers.node().index()] = currentIndex;
        weakCompMembers.next();
        }
      EdgeList groupEdges = new EdgeList();

      NodeCursor compAll = members.nodes();
      while (compAll.ok())
        {
        Node u = compAll.node();
        int uInt = weakComp[u.index()];
        EdgeCursor eTemp = u.outEdges();
        while (eTemp.ok())
          {
          Edge e = eTemp.edge();
          Node target = e.target();
          int targetInt = weakComp[target.index()];
          // Only edges whose two ends carry the current group's number are kept. An edge into a
          // group not yet numbered still reads 0 here and is skipped.
          if (targetInt == uInt)
            {
            groupEdges.addLast(e);
            }
          eTemp.next();
          }
        compAll.next();
        }
      // The local list shadows the field, so the field map has to be reached through this.
      this.groupEdges.set(weakComps.node(), groupEdges);
      weakComps.next();
      currentIndex++;
      }
    }

  /**
   * Builds children nodes for reverse tree edge.
   */
  void buildChildNodes()
    {
    // Each original node that ends an inter-group edge is added to its group node's child list
    // exactly once, guarded by visited. A node touched by no such edge is never listed.
    childNodes = createNodeMap();
    visited = graph.createNodeMap();
    NodeCursor allNodes = nodes();
    while (allNodes.ok())
      {
      Node curNode = allNodes.node();
      childNodes.set(curNode, new NodeList());
      allNodes.next();
      }
    EdgeCursor allEdges = edges();
    while (allEdges.ok())
      {
      Edge eTemp = allEdges.edge();
      EdgeList groupEdge = getEdgeGroup(eTemp);
      EdgeCursor groupEdge_All = groupEdge.edges();
      while (groupEdge_All.ok())
        {
        Edge e = groupEdge_All.edge();
        Node source = e.source();
        Node target = e.target();
        if (!visited.getBool(source))
          {
          NodeList parentNodeChildren = getChildNodes((Node) groupOfNode.get(source));
          parentNodeChildren.add(source);
          visited.setBool(source, true);
          }
        if (!visited.getBool(target))
          {
          NodeList parentNodeChildren = getChildNodes((Node) groupOfNode.get(target));
          parentNodeChildren.add(target);
          visited.setBool(target, true);
          }
        groupEdge_All.next();
        }
      allEdges.next();
      }
    }

  /**
   * Gets all edges inside the group
   * represented by node <tt>v</tt>.
   */
  EdgeList getGroupEdges(Node v)
    {
    return (EdgeList) groupEdges.get(v);
    }

  /**
   * Gets the group of original edges
   * represented by the edge <tt>e</tt>.
   */
  EdgeList getEdgeGroup(Edge e)
    {
    return (EdgeList) edgeGroups.get(e);
    }

  /**
   * Sets the group of original edges
   * represented by the edge <tt>e</tt>.
   */
  void setEdgeGroup(Edge e, EdgeList l)
    {
    edgeGroups.set(e, l);
    }

  /**
   * Use this method to run the grouping.
   * Which routine will be executed depends on the mode set.
   * @param newMode Takes the mode to use for group computing:
   * <code>MODE_SIMPLE</code>, <code>MODE_PARTITION</code> or
   * <code>MODE_CUSTOM_GROUPS</code> (see {@link #CUSTOM_GROUPS_KEY}).
   */
  public void layout(byte newMode)
    {
    mode = newMode;

    // do grouping
    groupOfNode = graph.createNodeMap();
    // groupOfNode must be created before this switch, because every grouping routine writes to it.
    // Any other mode creates no groups, so the later steps work on an empty group graph.
    switch (newMode)
      {
      case MODE_SIMPLE:
        NodeMap componentId = graph.createNodeMap();
        NodeGrouper.assignGroups(graph, componentId);
        groupByDataProvider(componentId);
        // The grouping keeps only the structures derived from componentId, so the map can be
        // disposed right away.
        graph.disposeNodeMap(componentId);
        break;
      case MODE_PARTITION:
        groupByPartition();
        break;
      case MODE_CUSTOM_GROUPS:
        groupByDataProvider(graph.getDataProvider(CUSTOM_GROUPS_KEY));
        break;
      default:
        break;
      }

    // setup auxiliary objects
    placer = new GroupPlacer(graph, groupOfNode);
    // The order of the following steps matters. buildChildNodes needs groupOfNode and the edge
    // groups. applyPlacement adds the temporary edges before assignGroupEdges runs, so a temporary
    // edge whose ends share a group is collected as a group edge too.
    buildChildNodes();

    // add temporary edges and hand the grouping to the placer
    applyPlacement();

    // collect edges inside groups
    assignGroupEdges();

    // select root
    placeRootTree();

    // order the children of the rooted group tree (only grouping by data provider sets orderer)
    if (orderer != null && TreeUtils.isRootedTree(this))
      {
      layoutTree();
      sortChildEdges();
      }
    }

  /**
   * Grouping by using
   * the information in <tt>dp</tt> and
   * setting up <tt>nonTreeEdges</tt>.
   * <ol>
   *   <li>Nodes <tt>v</tt> and <tt>w</tt> are in the same group
   *   iff <tt>dp.get(v).equals(dp.get(w))</tt></li>
   *   <li>Nodes whose value is <tt>null</tt> are in their own group</li>
   * </ol>
   */
  protected void groupByDataProvider(EdgeValueProvider dp)
    {
    // Runs before collectNonTreeEdges, because the edge weights are read from the edge groups
    // built here. nonTreeEdges and orderer are set only along this path.
    groupNodesByKey(dp);
    collectNonTreeEdges();
    }

  /**
   * Creates the groups
   * from the grouping information
   * coded in the {@link EdgeValueProvider} <tt>dp</tt>.
   */
  void groupNodesByKey(EdgeValueProvider dp)
    {
    // Keys are matched with equals and hashCode, so equal but distinct values share one group.
    Hashtable keyToNode = new Hashtable();
    NodeCursor allNodes = graph.nodes();
    while (allNodes.ok())
      {
      Node n = allNodes.node();
      Object d = dp.get(n);
      if (d != null)
        {
        if (!keyToNode.containsKey(d))
          {
          Node v = createNode();
          keyToNode.put(d, v);
          NodeList group = new NodeList();
          nodeGroups.set(v, group);
          group.add(n);
          groupOfNode.set(n, v);
          }
        else
          {
          Object v = keyToNode.get(d);
          NodeList group = (NodeList) nodeGroups.get(v);
          group.add(n);
          groupOfNode.set(n, v);
          }
        }
      else
        {
        // no data -> own group
        Node v = createNode();
        NodeList group = new NodeList();
        nodeGroups.set(v, group);
        group.add(n);
        groupOfNode.set(n, v);
        }
      allNodes.next();
      }

    EdgeCursor allOldEdges = graph.edges();
    // build current groups
    while (allOldEdges.ok())
      {
      Edge e = allOldEdges.edge();
      Node vStart = (Node) groupOfNode.get(e.source());
      Node wEnd = (Node) groupOfNode.get(e.target());
      // An edge inside one group gets no group edge. All original edges from one group to the same
      // other group collapse into a single group edge.
      if (vStart != wEnd)
        {
        Edge eNew = vStart.getEdgeTo(wEnd);

        if (eNew == null)
          {
          // no edge exists yet
          // so just create a new edge and corresponding group
          eNew = createEdge(vStart, wEnd);
          EdgeList newGroup = new EdgeList();
          newGroup.add(e);
          setEdgeGroup(eNew, newGroup);
          }

        else
          {
          // edge already exists
          // so just add to existing group
          EdgeList existingGroup = getEdgeGroup(eNew);
          existingGroup.add(e);
          }
        }
      allOldEdges.next();
      }
    }

  /**
   * Calculates <tt>nonTreeEdges</tt>.
   * <ol>
   * <li>Weights the edges by the groups' sizes</li>
   * <li>Finds a tree</li>
   * <li>Sets up <tt>nonTreeEdges</tt></li>
   * </ol>
   */
  protected void collectNonTreeEdges()
    {
    EdgeCursor allEdges = edges();
    // map: edge -> value from group size
    EdgeMap value = createEdgeMap();
    // set up value map
    while (allEdges.ok())
      {
      Edge e = allEdges.edge();
      EdgeList group = (EdgeList) edgeGroups.get(e);
      int tTemp = group.size();
      // Larger bundles get smaller values: size 1 gives 1.0, size 3 gives 1/9, about 0.111. A size
      // is never 0, because every group edge is created holding one original edge.
      double myValue = 1.0 / (tTemp * tTemp);
      value.setDouble(e, myValue);
      allEdges.next();
      }
    // get tree
    EdgeList spTree = ShortestPaths.compute(this, value);
    EdgeCursor curTree = spTree.edges();
    int numAll = numberOfEdges();
    // true iff edge with index in array is a tree edge
    boolean[] treeEdge = new boolean[numAll];
    nonTreeEdges = new EdgeList();
    // mark tree edges
    while (curTree.ok())
      {
      int k = curTree.edge().index();
      treeEdge[k] = true;
      curTree.next();
      }
    EdgeCursor curE = edges();
    // set up nonTreeEdges
    while (curE.ok())
      {
      Edge toTest = curE.edge();
      int test = toTest.index();
      if (treeEdge[test] != true)
        {
        nonTreeEdges.add(toTest);
        }
      curE.next();
      }
    // The non-tree edges stay hidden until layoutTree unhides them to compute the child order, and
    // they are hidden again afterwards.
    orderer = new ChildOrderer(this);
    orderer.hide(nonTreeEdges);
    disposeEdgeMap(value);
    }

  /**
   * Creates the groups
   * using the following rules:
   * <ol>
   * <li>Each partition node forms its own group.</li>
   * <li>The non-partition nodes of each component form a group.</li>
   * <li>Groups are connected by edges whose groups consist of the
   * original edges between them.</li>
   * </ol>
   */
  void groupByPartition()
    {
    NodeMap partitionNodes = graph.createNodeMap();
    //get components of graph (including partition nodes)
    EdgeMap comp = IndexMap.fromArray(new int[graph.numberOfEdges()]);
    // This call also marks the partition nodes in partitionNodes.
    int numComp = ComponentSplitter.computeComponents(graph, comp, partitionNodes);
    //components[2] contains all edges in component with id 2
    EdgeList[] components = ComponentSplitter.toEdgeLists(graph, comp, numComp);

    //used to store the virtual nodes created for each connected component
    Hashtable nodeVirtNodes = new Hashtable();

    //temp array used to mark which nodes are in constructed partition
    boolean[] inPartition = new boolean[graph.nodeCount()];

    //setup nodes for partition nodes first to assure the indices
    //of partition nodes are as low as possible
    NodeCursor allNodes = graph.nodes();
    // Partition nodes get their group nodes first, so those group nodes have the lowest indices,
    // and each forms a group of its own.
    while (allNodes.ok())
      {
      Node n = allNodes.node();
      if (partitionNodes.getBool(n))
        {
        Node v = createNode();
        NodeList invisNodes = new NodeList();
        invisNodes.add(n);
        nodeGroups.set(v, invisNodes);
        nodeVirtNodes.put(n, v);
        groupOfNode.set(n, v);
        }
      allNodes.next();
      }

    //setup nodes for other components
    for (int i = 0; i < components.length; i++)
      {
      EdgeList cactusPath = components[i];
      // A component that is a single edge between two partition nodes gets no group node of its
      // own. That edge becomes a direct edge between the two partition groups.
      if (cactusPath.size() != 1 ||
          !partitionNodes.getBool(cactusPath.firstEdge().source()) ||
          !partitionNodes.getBool(cactusPath.firstEdge().target()))
        {
        Node v = createNode();
        NodeList invisNodes = new NodeList();

        EdgeCursor pathAll = cactusPath.edges();
        while (pathAll.ok())
          {
          Edge ep = pathAll.edge();

          Node source = ep.source();
          // inPartition keeps a non-partition node from joining a second group when several edges
          // of the component reach it.
          if (!inPartition[source.index()])
            {
            if (!partitionNodes.getBool(source))
              {
              invisNodes.add(source);
              inPartition[source.index()] = true;
              groupOfNode.set(source, v);
              }
            }
          Node target = ep.target();
          if (!inPartition[target.index()])
            {
            if (!partitionNodes.getBool(target))
              {
              invisNodes.add(target);
              inPartition[target.index()] = true;
              groupOfNode.set(target, v);
              }
            }
          pathAll.next();
          }
        nodeGroups.set(v, invisNodes);
        // nodeVirtNodes mixes two kinds of keys: original partition nodes and the component edge
        // lists themselves.
        nodeVirtNodes.put(cactusPath, v);
        }
      else
        {
        // single edge between two partition nodes
        Edge single = cactusPath.firstEdge();
        // Both ends are partition nodes, so both group nodes already exist from the first loop.
        Edge newEdge = createEdge((Node) nodeVirtNodes.get(single.source()),
            (Node) nodeVirtNodes.get(single.target()));
        EdgeList newGroup = new EdgeList();
        newGroup.add(single);
        setEdgeGroup(newEdge, newGroup);
        }
      }
    //setup the edges between the connected components
    EdgeList[] edgeComponent = new EdgeList[graph.edgeCount()];
    Node[] edgeArray = new Node[2];

    for (int i = 0; i < components.length; i++)
      {
      EdgeList component = components[i];
      Node componentNode = (Node) nodeVirtNodes.get(component);
      // Single-edge components between partition nodes have no group node, and they were already
      // handled above.
      if (componentNode == null)
        {
        continue;
      }
      EdgeCursor componentEdges = component.edges();
      while (componentEdges.ok())
        {
        // edgeComponent is filled for component i just before its edges are searched. The later check
        // compares lists by reference, so edges of other components never match.
        edgeComponent[componentEdges.edge().index()] = component;
        componentEdges.next();
        }

      EdgeCursor curCactusSearch = component.edges();
      while (curCactusSearch.ok())
        {
        edgeArray[0] = curCactusSearch.edge().source();
        edgeArray[1] = curCactusSearch.edge().target();
        for (int j = 0; j < 2; j++)
          {
          Node pNode = edgeArray[j];
          Node pVirt = (Node) nodeVirtNodes.get(pNode);
          // The partition test must come first, because pVirt is null for a non-partition node.
          // The getEdgeTo check keeps a partition node that ends several edges of this component
          // from getting a second connecting edge.
          if (!partitionNodes.getBool(pNode) ||
              componentNode.getEdgeTo(pVirt) != null)
            {
            continue;
          }
          EdgeList newGroup = new EdgeList();

          EdgeCursor allPartEdges = pNode.edges();
          while (allPartEdges.ok())
            {
            Edge partEdge = allPartEdges.edge();
            Node partNeighbor = partEdge.opposite(pNode);
            if (!partitionNodes.getBool(partNeighbor) &&
                edgeComponent[partEdge.index()] == component)
              {
              // The new group edge holds only this partition node's edges that lead into this
              // component.
              newGroup.add(partEdge);
              }
            allPartEdges.next();
            }
          Edge newOuterEdge = createEdge(componentNode, pVirt);
          setEdgeGroup(newOuterEdge, newGroup);
          }
        curCactusSearch.next();
        }
      }
    graph.disposeNodeMap(partitionNodes);
    }

  /**
   * In partition mode, connects the nodes reached by consecutive edges of a
   * group by temporary edges.
   * Then hands the grouping to the placer.
   */
  void applyPlacement()
    {
    // setup
    removableEdges = new Hashtable();
    if (mode == MODE_PARTITION)
      {
      EdgeCursor allEdges = edges();
      // iterate through all edges
      while (allEdges.ok())
        {
        Edge e = allEdges.edge();
        EdgeList eGroup = (EdgeList) edgeGroups.get(e);
        // A group with a single edge has no consecutive pair to chain.
        if (eGroup.size() > 1)
          {
          EdgeCursor eCompCur = eGroup.edges();
          // first node of the target's group
          NodeList targetGroup = (NodeList) nodeGroups.get(e.target());
          Node targetFirst = targetGroup.firstNode();
          Node wk;
          // node reached by the first edge of the group
          wk = eCompCur.edge().opposite(targetFirst);
          eCompCur.next();
          Node wkPlus;
          // iterate through remaining edges in group
          while (eCompCur.ok())
            {
            wkPlus = (eCompCur.edge().opposite(targetFirst));
            // add temporary edge
            if (wk.getEdgeTo(wkPlus) == null)
              {
              Edge newEdge = graph.createEdge(wk, wkPlus);
              removableEdges.put(newEdge, Boolean.TRUE);
              }
            wk = wkPlus;
            eCompCur.next();
            }
          }
        allEdges.next();
        }
      }

    // The placer receives the grouping only after the temporary edges have been added.
    placer.setPartition(groupOfNode);
    }


  void printGraph()
    {
    Log.println("   Nodes " + new NodeList(graph.nodes()));
    Log.println("   Edges " + new EdgeList(graph.edges()));
    }

  void removeTemporaryEdges()
    {// remove temporary edges again
    EdgeCursor curEdge = graph.edges();
    while (curEdge.ok())
      {
      // if edge is in list remove it
      if (removableEdges.containsKey(curEdge.edge()))
        {
        // Only edges recorded in removableEdges by applyPlacement are removed.
        graph.removeEdge(curEdge.edge());
        }
      curEdge.next();
      }
    }

  /**
   * Returns the largest of the given edge lists.
   */
  EdgeList findLargestGroup(NodeMap dists, EdgeList[] component)
    {
    // group with maximum size
    EdgeList ep = null;
    // maximum length
    int maxSize = -1;
    // iterate through all lists
    for (int i = 0; i < component.length; i++)
      {
      // The strict comparison keeps the first of several equally large lists. An empty array
      // yields null.
      EdgeList eTemp = component[i];
      int lengthT = eTemp.size();
      // alter choice if appropriate
      if (lengthT > maxSize)
        {
        ep = eTemp;
        maxSize = lengthT;
        }
      }
    // return result
    return ep;
    }

  void printPartition()
    {
    NodeCursor allNodes = this.nodes();
    Node n;
    while (allNodes.ok())
      {
      n = allNodes.node();
      Log.print("node " + n + ", subnodes-> [");
      NodeCursor subNodes = this.getGroup(n).nodes();
      Node temp;
      while (subNodes.ok())
        {
        temp = subNodes.node();
        Log.print(" " + temp);
        subNodes.next();
        }
      Log.println("]");
      allNodes.next();
      }
    EdgeCursor allEdges = this.edges();
    Edge e;
    while (allEdges.ok())
      {
      e = allEdges.edge();
      Log.print("edge " + e + ", subedges-> [");
      EdgeCursor subEdges = this.getEdgeGroup(e).edges();
      Edge temp;
      while (subEdges.ok())
        {
        temp = subEdges.edge();
        Log.print(" " + temp);
        subEdges.next();
        }
      Log.println("]");
      allEdges.next();
      }
    }

  /**
   * Method clean up memory usage of CircularLayouter.
   */
  void cleanUp()
    {
    // Temporary edges are removed before the maps are disposed.
    removeTemporaryEdges();

    graph.disposeNodeMap(groupOfNode);
    graph.disposeNodeMap(visited);
    }

  /**
   * Selects the node with the largest group.
   */
  protected void selectRoot()
    {
    // Starting at -1 means even an empty group can be chosen. A graph with no nodes leaves the
    // root null.
    int max = -1; // largest group found thus far
    Node nMax = null; // corresponding root node
    NodeCursor allNodes = nodes();
    Node n;
    while (allNodes.ok())
      {
      n = allNodes.node();
      // The strict comparison keeps the first of equally large groups.
      if (getGroup(n).size() > max)
        {
        nMax = n;
        max = getGroup(n).size();
        }
      allNodes.next();
      }
    rootNode = nMax;
    }

  /**
   * Returns the root node.
   */
  public Node getRootNode()
    {
    return rootNode;
    }

  void placeRootTree()
    {
    selectRoot();
    TreeUtils.rootAt(this, rootNode);
    }

  /**
   * This method sorts all edges
   * by the ordering stored in <tt>childOrder</tt>.
   */
  void sortChildEdges()
    {
    // childOrder must already be filled by layoutTree. The values are compared rather than
    // subtracted, so a large difference cannot overflow an int.
    sortEdges(null, new Comparator()
      { // implementation of comparator
      public int compare(Object o1, Object o2)
        {
        Edge e1 = (Edge) o1, e2 = (Edge) o2;
        int i1, i2;
        i1 = childOrder.getInt(e1);
        i2 = childOrder.getInt(e2);
        if (i1 > i2)
          return 1;
        else if (i1 < i2)
          return -1;
        else
          return 0;
        }
      }
    );
    }

  /**
   * Layout routine for trees.
   */
  private void layoutTree()
    {
    // check if graph is rooted
    if (!TreeUtils.isRootedTree(this))
      {
      // The parent lookup below relies on every non-root node having exactly one predecessor.
      throw new IllegalArgumentException("Graph must be rooted tree!");
      }
    // setup parent map
    NodeMap parent = this.createNodeMap();
    {
      // parent of each non-root node
      NodeCursor allNodes = nodes();
      Node n;
      while (allNodes.ok())
        {
        n = allNodes.node();
        if (n != this.rootNode)
          {
          // The root gets no entry, because it has no predecessor.
          parent.set(n, n.predecessors().node());
          }
        allNodes.next();
        }
    }
    // value = sub tree
    NodeMap compMap = this.createNodeMap();
    NodeList rootL = new NodeList();
    rootL.add(rootNode);
    NodeList[] comp = PartitionBuilder.build(this, rootL, compMap);

    NodeList rootList = new NodeList(nodes());
    Log.println("Now calculating child order:");
    // The non-tree edges take part in the child ordering, so they are unhidden here and hidden
    // again after the placer finishes.
    orderer.unhideAll();

    GroupPlacer parentPlacer = new GroupPlacer(this, parent);
    this.childOrder = this.createEdgeMap();
    NodeMap order = this.createNodeMap();
    // go through all subtrees
    for (int q = 0; q < comp.length; q++)
      {
      // go through all roots of subtrees
      NodeCursor subRoots = comp[q].nodes();
      while (subRoots.ok())
        {
        Node curRoot = subRoots.node();
        parentPlacer.select(curRoot);
        Log.println("   Visiting node " + curRoot);
        Log.println("   Current partition ");
        printPartition();
        Log.println("-----------------------------------");
        // find child order and store it in the order map
        orderGroup(order);
        subRoots.next();
        }
      } // end of go through sub trees
    parentPlacer.finish();
    orderer.hide(nonTreeEdges);
    // set child order of edges from the order of their targets
    NodeCursor nodes = nodes();
    Node uTemp;
    while (nodes.ok())
      {
      uTemp = nodes.node();
      Edge eCur = uTemp.firstOutEdge();
      while (eCur != null)
        {
        // Each out-edge takes the order value of its target, and sortChildEdges later sorts by
        // that value.
        childOrder.setInt(eCur, order.getInt(eCur.target()));
        eCur = eCur.nextOutEdge();
        }
      nodes.next();
      }
    disposeNodeMap(order);
    }

  private void orderGroup(NodeMap order)
    {
    // partitioner
    NodeMap compId = this.createNodeMap();
    int compNum = ComponentSplitter.connectedComponents(this, compId);
    Log.println("    - Reordering children");
    GroupPlacer childPlacer = new GroupPlacer(this, compId);

    int nodesSoFar = 0;
    // place components
    for (int i = 0; i < compNum; i++)
      {
      childPlacer.select(new Integer(i));
      Log.println("    - Current Component " + i);
      printPartition();
      Log.println("---------------------------");
      orderComponent(order, nodesSoFar);
      // Each component gets the next run of order values. For example, components of 3 and 2 nodes
      // get 0..2 and 3..4. The count used is numberOfNodes() as seen while component i is
      // selected.
      nodesSoFar += numberOfNodes();
      }
    childPlacer.finish();
    printPartition();
    disposeNodeMap(compId);
    }

  private void orderComponent(NodeMap order, int offset)
    {
    // get path representing current child order
    NodeList path = PathFinder.findPath(PathFinder.findStart(this));

    Log.log(3, "      - Found path " + path);

    NodeList children = new NodeList();
    // These arrays are indexed by node index, so they require every index to be below
    // numberOfNodes().
    boolean[] placed = new boolean[this.numberOfNodes()];
    int[] positions = new int[this.numberOfNodes()];
    NodeCursor placedCursor = path.nodes();
    int pos = 0;
    Node n;
    while (placedCursor.ok())
      {
      n = placedCursor.node();
      placed[n.index()] = true;
      positions[n.index()] = pos;

      placedCursor.next();
      pos++;
      }
    // Path nodes hold positions 0..size-1. Other nodes are then prepended at -1, -2, ... or
    // appended at size, size+1, ...
    int base = path.size();
    int backPos = base;
    int frontPos = -1;

    int backWeight = 0;
    int frontWeight = 0;

    NodeCursor nc = this.nodes();
    while (nc.ok())
      {
      Node toPlace = nc.node();
      backWeight = 0;
      frontWeight = 0;
      // if not placed yet
      if (placed[toPlace.index()] == false)
        {
        Log.log(4, "      - Augmenting node " + toPlace);
        NodeCursor sourceCur = toPlace.neighbors();
        Node s;
        // go through all neighbors
        while (sourceCur.ok())
          {
          s = sourceCur.node();
          if (placed[s.index()] == true)
            {
            // Each placed neighbour adds its distance to the free front slot and to the free back
            // slot. With a path of 4 and one neighbour at position 1, the front weight is 2 and
            // the back weight is 3, so the node goes to the front at -1.
            frontWeight += (positions[s.index()] - frontPos);
            backWeight += (backPos - positions[s.index()]);
            }
          sourceCur.next();
          }// end of go through all neighbors

        Log.println("       + Weight for front is " + frontWeight);
        Log.println("       + Weight for back is " + backWeight);
        // Ties, including nodes with no placed neighbour (both weights 0), go to the back.
        if (frontWeight < backWeight)
          {
          positions[toPlace.index()] = frontPos;
          frontPos--;
          }
        else
          {
          positions[toPlace.index()] = backPos;
          backPos++;
          }
        Log.println("       + Set to position " + positions[toPlace.index()]);
        placed[toPlace.index()] = true;
        Log.println("       + Free positions at " + frontPos + " and " + backPos);

        }// for weight augmentation if node not placed
      nc.next();
      } // weight augmentation
    // now shift positions so they start at offset
    nc = this.nodes();
    while (nc.ok())
      {
      Node toPlace = nc.node();
      // Shifts the smallest position to offset. If frontPos ends at -2, position -1 maps to offset
      // and position 0 maps to offset+1.
      order.setInt(toPlace, positions[toPlace.index()] - frontPos - 1 +
          offset);
      Log.println("      - Current order for " + toPlace + " is " +
          order.getInt(toPlace));
      nc.next();
      }
    }

  public void beginPlacement()
    {
    placer.begin();
    }

  public void finishPlacement()
    {
    placer.finish();
    }

  public void addNodeToPlacer(Node v)
    {
    placer.addNode(v);
    }

  public void removeNodeFromPlacer(Node v)
    {
    placer.removeNode(v);
    }

  public Node groupNodeOf(Node v)
    {
    return (Node) groupOfNode.get(v);
    }
  }
