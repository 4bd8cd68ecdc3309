package app.traverse;

import java.util.Collection;

/**
 * Handler for elements with the names returned by {@link #keys()}.
 */
public abstract class TraversalHandler {

    /**
     * Handle the given element.
     *
     * @param visitor visitor of the current traversal
     * @param d renderer that dispatches the elements
     * @param t element to process
     */
    public abstract void handle(sq.NodeVisitor visitor,
                         aa.TextExtractor d, AddressMappingUtils t);

    /**
     * Get the names of the elements which this handler should process.
     *
     * @return collection of names this handler should be able to handle.
     */
    public abstract Collection<String> keys();

    /**
     * Visit the children of this element, recursing into children that have no handler.
     *
     * @param visitor visitor of the current traversal
     * @param d renderer that dispatches the elements
     * @param parent parent element
     */
    public static void visitChildren(sq.NodeVisitor visitor, aa.TextExtractor d, final AddressMappingUtils.Block parent) {
        // Same rules as the renderer's own pass: unclosed children are skipped with their whole
        // subtree.
        for (final AddressMappingUtils.Block child : parent.children()) {
            if (!child.isClosed()) {
                // 跳过未闭合的节点
                continue;
            }

            // The lookup goes through d, so the renderer's registry decides which children are
            // handled.
            final app.traverse.TraversalHandler handler = d.getHandler(child.name());
            if (handler != null) {
                handler.handle(visitor, d, child);
            } else {
                // Recursion depth follows the element nesting depth.
                visitChildren(visitor, d, child);
            }
        }
    }
}
