package app.article;

import app.helpcenter.Article;
import app.wine.model.Ref;

public class Author implements Ref {
    public final String id;
    public final String name;
    public final String email;
    public final String avatarUrl;
    public final String bio;

    public Author(String id, String name, String email, String avatarUrl, String bio) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.bio = bio;
    }

    /**
     * Arguments go in the order the constructor takes them: first name becomes id, last name
     * becomes name, user name becomes avatarUrl and the response id becomes bio.
     */
    public static Author fromResponse(Article.Author author) {
        return new Author(author.getFirstName(), author.getLastName(), author.getEmail(), author.getUserName(), author.getId());
    }
}
