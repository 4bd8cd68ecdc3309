package app.dispatch2;

import java.util.List;

public final class ItemListHolder implements o3.d_2 {
    public List<Object> items;
}
