/*
 * Holds the listing fields of one article and exposes them as an Item: getType returns the article
 * id, getTitle the title and getSubtitle the summary. Equality compares only the other item's type
 * with this article id.
 */
package app.article;

import app.wine.model.Item;

import java.util.Date;

public class ArticleSummary implements Item {
    public String articleId;
    public String category;
    public Date date;
    public String imageUrl;
    public String publisher;
    public double score;
    public String summary;
    public String title;
    public int wordCount;

    public ArticleSummary(String articleId, String publisher, String title, String summary, String imageUrl, String category, int wordCount, double score, Date date) {
        this.articleId = articleId;
        this.publisher = publisher;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.category = category;
        this.wordCount = wordCount;
        this.score = score;
        this.date = date;
    }

    @Override
    public boolean equals(Object obj) {
        // Any Item, of any class, counts as equal when its getType equals this articleId; all
        // other fields are ignored.
        return (obj instanceof Item) && ((Item) obj).getType().equals(this.articleId);
    }

    @Override
    public java.lang.String getSubtitle() {
        return this.summary;
    }

    @Override
    public java.lang.String getTitle() {
        return this.title;
    }

    @Override
    public java.lang.String getType() {
        return this.articleId;
    }

    @Override
    public String toString() {
        // Shows only the title, e.g. ArticleSummary[Wine news].
        return "ArticleSummary[" + this.title + "]";
    }
}
