/*
 * Renders nothing: it only empties the RemoteConfig's inline elements and sets its current block
 * to a new root, and it has no handler for any marker.
 */
package app.traverse;

/**
 * 不分派任何元素，只重置解析状态
 */
public class NullTreeVisitor extends aa.TextExtractor {

    public NullTreeVisitor() {
    }

    @Override
    public void render(sq.NodeVisitor visitor, ApiClient apiClient) {
        final RemoteConfig RemoteConfig = (RemoteConfig) apiClient;
        RemoteConfig.inlineElements.clear();
        RemoteConfig.currentBlock = Elements.BlockNode.root();
    }

    @Override
    public app.traverse.TraversalHandler getHandler(String marker) {
        return null;
    }
}
