package app.dispatch2;

import java.util.List;

public final class KeyedListHolder implements o3.f_2 {
    public DatabaseHost.CartPresenter listener;
    public String name;
    public List<Object> items;
}
