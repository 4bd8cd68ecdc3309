package app.dispatch2;

public final class ResponseHolder implements o3.b_2 {
    public DatabaseHost.CartPresenter listener;
}
