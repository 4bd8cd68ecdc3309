/*
 * Renders parsed elements by handing each closed inline element, then each closed block reachable
 * from the root of the current tree, to the handler that handlers2 maps to its name. Afterwards it
 * resets the RemoteConfig's parse state: the inline list is cleared and the current block becomes
 * a new root. apiClient must be a RemoteConfig, or the cast fails.
 */
package app.traverse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches closed parsed elements to the {@link TraversalHandler} registered for their name
 * and resets the parser state afterwards.
 */
public class TreeVisitor extends aa.TextExtractor {

    /**
     * Collects {@link TraversalHandler}s by the keys they handle; the first handler registered
     * for a key is kept.
     */
    public static class HandlerRegistry {

        public final Map<String, app.traverse.TraversalHandler> handlers = new HashMap<>(2);

        public boolean enabled;

        /**
         * The first handler wins: if A covers {"b","i"} and B is registered later with {"i","u"},
         * "i" stays with A and only "u" goes to B.
         */
        public void register(
                final app.traverse.TraversalHandler mappedHandler) {
            for (final String key : mappedHandler.keys()) {
                if (!this.handlers.containsKey(key)) {
                    this.handlers.put(key, mappedHandler);
                }
            }
        }
    }

    /**
     * Used as given, so later changes to the caller's map change lookups.
     */
    public final Map<String, app.traverse.TraversalHandler> handlers2;

    public TreeVisitor(final boolean enabled,
                       final Map<String, app.traverse.TraversalHandler> handlers2) {
        this.handlers2 = handlers2;
    }

    @Override
    public void render(sq.NodeVisitor visitor, ApiClient apiClient) {
        final RemoteConfig RemoteConfig = (RemoteConfig) apiClient;
        // A read-only view of the live list; it is cleared only after every element has been
        // offered.
        List<AddressMappingUtils.Inline> closing =
                RemoteConfig.inlineElements.size() > 0
                    ? Collections.unmodifiableList(RemoteConfig.inlineElements)
                    : Collections.<AddressMappingUtils.Inline>emptyList();

        for (AddressMappingUtils.Inline event : closing) {
            // Unclosed inline elements are skipped, and ones without a handler are ignored, with
            // no recursion as for blocks.
            if (!event.isClosed()) {
                continue;
            }

            final app.traverse.TraversalHandler handler = getHandler(event.name());
            if (handler != null) {
                handler.handle(visitor, this, event);
            }
        }
        RemoteConfig.inlineElements.clear();

        // A local object, reachable through var, so that visit can call itself. A block with a
        // handler is left wholly to that handler; a block without one is searched through its
        // children. For root → [p (handled), div (no handler) → [p]], both p elements reach the
        // handler.
        final var traverse = new Object() {
            public void visit(List<AddressMappingUtils.Block> children) {
                for (AddressMappingUtils.Block child : children) {
                    if (!child.isClosed()) {
                        // 跳过未闭合的节点
                        continue;
                    }

                    final app.traverse.TraversalHandler handler = getHandler(child.name());
                    if (handler != null) {
                        handler.handle(visitor, TreeVisitor.this, child);
                    } else {
                        visit(child.children());
                    }
                }
            }
        };
        // climb up to the outermost block
        Elements.BlockNode treeNode = RemoteConfig.currentBlock;
        while (treeNode.parent != null) {
            treeNode = treeNode.parent;
        }
        // Traversal starts from the outermost block's children, so blocks outside the current
        // branch are visited too.
        final List<AddressMappingUtils.Block> children = treeNode.children();

        if (children.size() > 0) {
            traverse.visit(children);
        } else {
            traverse.visit(Collections.<AddressMappingUtils.Block>emptyList());
        }
        // Sets a fresh root so the next render starts from empty state.
        RemoteConfig.currentBlock = Elements.BlockNode.root();
        RemoteConfig.inlineElements.clear();
        RemoteConfig.currentBlock = Elements.BlockNode.root();
    }

    /**
     * Returns null for a tag with no entry, which the render loops treat as having no handler.
     */
    @Override
    public app.traverse.TraversalHandler getHandler(String tag) {
        return this.handlers2.get(tag);
    }
}
