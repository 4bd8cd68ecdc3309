/*
 * Holds one help-center article as Gson fills it from JSON. Each field is matched to the key in
 * its SerializedName annotation. Nested Author and LayoutItem records hold the people who created
 * or last changed the article and its body fields. Callers read it only through getters.
 */
package app.helpcenter;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Keys absent from the JSON leave numeric fields at zero and reference fields at null, so callers
 * must check dates, authors and layoutItems before using them.
 */
public class Article {

  @SerializedName("articleNumber") private String articleNumber;
  /**
   * Counts and scores come in matching groups per channel: all, pkb, csp and app each have a view
   * count and score, and pkb, csp and app also have up and down vote counts.
   */
  @SerializedName("allViewCount") private int allViewCount;
  @SerializedName("allViewScore") private double allViewScore;
  @SerializedName("pkbViewCount") private int pkbViewCount;
  @SerializedName("pkbViewScore") private double pkbViewScore;
  @SerializedName("cspViewCount") private int cspViewCount;
  @SerializedName("cspViewScore") private double cspViewScore;
  @SerializedName("pkbUpVoteCount") private int pkbUpVoteCount;
  @SerializedName("pkbDownVoteCount") private int pkbDownVoteCount;
  @SerializedName("cspUpVoteCount") private int cspUpVoteCount;
  @SerializedName("cspDownVoteCount") private int cspDownVoteCount;
  @SerializedName("appViewCount") private int appViewCount;
  @SerializedName("appViewScore") private double appViewScore;
  @SerializedName("appUpVoteCount") private int appUpVoteCount;
  @SerializedName("appDownVoteCount") private int appDownVoteCount;
  @SerializedName("versionNumber") private int versionNumber;
  @SerializedName("summary") private String summary;
  @SerializedName("url") private String url;
  @SerializedName("articleType") private String articleType;
  @SerializedName("title") private String title;
  @SerializedName("id") private String id;
  @SerializedName("createdDate") private Date createdDate;
  @SerializedName("createdBy")
  private Author createdBy;
  @SerializedName("lastModifiedDate")
  private Date lastModifiedDate;
  @SerializedName("lastModifiedBy")
  private Author lastModifiedBy;
  @SerializedName("lastPublishedDate")
  private Date lastPublishedDate;
  /**
   * Ordered body fields of the article, each with a label, name, type and string value.
   */
  @SerializedName("layoutItems") private List<LayoutItem> layoutItems;
  /**
   * Unlike every other field here this one is public and has no getter, so callers read it
   * directly.
   */
  @SerializedName("urlName") public String urlName;

  public int getAllViewCount() {
    return allViewCount;
  }

  public double getAllViewScore() {
    return allViewScore;
  }

  public String getArticleNumber() {
    return articleNumber;
  }

  public String getArticleType() {
    return articleType;
  }

  public Author getCreatedBy() {
    return createdBy;
  }

  public Date getCreatedDate() {
    return createdDate;
  }

  public String getId() {
    return id;
  }

  public Author getLastModifiedBy() {
    return lastModifiedBy;
  }

  public Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  public Date getLastPublishedDate() {
    return lastPublishedDate;
  }

  /**
   * Returns the stored list itself, so edits by a caller change this article; it is null when the
   * JSON had no layoutItems key.
   */
  public List<LayoutItem> getLayoutItems() {
    return layoutItems;
  }

  public String getSummary() {
    return summary;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public int getVersionNumber() {
    return versionNumber;
  }

  public static class Author {

    @SerializedName("email") private String email;
    @SerializedName("firstName") private String firstName;
    @SerializedName("id") private String id;
    /**
     * The JSON key isActive fills a field named active; the annotation keeps the two linked.
     */
    @SerializedName("isActive") private boolean active;
    @SerializedName("lastName") private String lastName;
    @SerializedName("url") private String url;
    @SerializedName("userName") private String userName;

    public String getEmail() {
      return email;
    }

    public String getFirstName() {
      return firstName;
    }

    public String getId() {
      return id;
    }

    public String getLastName() {
      return lastName;
    }

    public String getUserName() {
      return userName;
    }
  }

  public static class LayoutItem {

    @SerializedName("label") private String label;
    @SerializedName("name") private String name;
    @SerializedName("type") private String type;
    /**
     * Kept as a String whatever the type field says, so callers convert it themselves.
     */
    @SerializedName("value") private String value;

    public String getLabel() {
      return label;
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    public String getValue() {
      return value;
    }
  }

}
