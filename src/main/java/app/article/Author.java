package app.article;

import app.helpcenter.Article;
import app.wine.model.Ref;

public class Author implements Ref {
    public final String firstName;
    public final String lastName;
    public final String email;
    public final String userName;
    public final String id;

    public Author(String firstName, String lastName, String email, String userName, String id) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.userName = userName;
        this.id = id;
    }

    /**
     * Arguments go in the order the constructor takes them: first name, last name, email, user
     * name and the response id.
     */
    public static Author fromResponse(Article.Author author) {
        return new Author(author.getFirstName(), author.getLastName(), author.getEmail(), author.getUserName(), author.getId());
    }
}
