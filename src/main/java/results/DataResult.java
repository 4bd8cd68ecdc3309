package results;

/**
 * The result of a request a view model posts: Success with its data or Failure with a message
 * and/or the throwable (StoriesViewModel.stories, set by app.viewmodel.tasks.StoriesCallback).
 */
public abstract class DataResult<T> {

    public static final class Success<T> extends DataResult<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }
    }

    public static final class Failure<T> extends DataResult<T> {
        public final String message;
        public final Throwable throwable;

        public Failure(String message, Throwable throwable) {
            this.message = message;
            this.throwable = throwable;
        }
    }
}
