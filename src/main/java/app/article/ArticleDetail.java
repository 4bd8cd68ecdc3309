/*
 * Extends an article summary with a body, dates, two authors, a rating and attributes, and
 * presents it through the Wine2 interface by mapping each wine getter onto an article field:
 * summary to body, region to author, winery to co-author, vintage to rating, and created and
 * updated times to the published and updated dates. Attribute is a plain holder whose getId
 * returns its index.
 */
package app.article;

import app.wine.model.Wine2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ArticleDetail extends ArticleSummary implements Wine2 {
    public final List<Wine2.Attribute> attributes;
    public final String body;
    public final Author coAuthor;
    public final Date publishedDate;
    public final int rating;
    public final Author author;
    public final Date updatedDate;

    public static class Attribute implements Wine2.Attribute {
        public final int index;
        public final String label;
        public final String name;
        public final String value;

        public Attribute(String label, String name, String value, int index) {
            this.label = label;
            this.name = name;
            this.value = value;
            this.index = index;
        }

        @Override
        public int getId() {
            return index;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public ArticleDetail(String articleId, String publisher, String title, String summary, String imageUrl, String category, int wordCount, double score, Date date, String body, int rating, Date publishedDate, Date updatedDate, Author author, Author coAuthor, List<Attribute> list) {
        super(articleId, publisher, title, summary, imageUrl, category, wordCount, score, date);
        this.body = body;
        this.rating = rating;
        this.publishedDate = publishedDate;
        this.updatedDate = updatedDate;
        this.author = author;
        this.coAuthor = coAuthor;
        // Because the list is copied, later changes to the caller's list don't reach attributes; a
        // null list throws at list.size().
        ArrayList arrayList = new ArrayList(list.size());
        arrayList.addAll(list);
        this.attributes = Collections.unmodifiableList(arrayList);
    }

    @Override
    public java.lang.String getSummary() {
        // Returns the full body rather than the short summary stored by the superclass, which
        // getSubtitle still returns.
        return this.body;
    }

    @Override
    public app.wine.model.Ref getRegion() {
        // Author implements Ref, so it can stand in for the region.
        return this.author;
    }

    @Override
    public int getVintage() {
        return this.rating;
    }

    @Override
    public Date getCreatedAt() {
        return this.publishedDate;
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedDate;
    }

    @Override
    public List<app.wine.model.Wine2.Attribute> getAttributes() {
        return this.attributes;
    }

    @Override
    public app.wine.model.Ref getWinery() {
        return this.coAuthor;
    }
}
