/*
 * Carries one page of article results from JSON: a list of short article summaries, the page
 * number, and the URLs of this page and the next, which a caller follows to fetch further pages.
 */
package app.helpcenter;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ArticleList {

  @SerializedName("articles") public List<ArticleSummary> articles;
  @SerializedName("pageNumber") public int pageNumber;
  @SerializedName("currentPageUrl") public String currentPageUrl;
  @SerializedName("nextPageUrl") public String nextPageUrl;

  public static class ArticleSummary {

    @SerializedName("articleNumber") public String articleNumber;
    /**
     * The JSON key id fills the field articleId.
     */
    @SerializedName("id") public String articleId;
    @SerializedName("lastPublishedDate") public Date lastPublishedDate;
    @SerializedName("title") public String title;
    @SerializedName("summary") public String summary;
    @SerializedName("url") public String url;
    @SerializedName("urlName") public String urlName;
    @SerializedName("viewCount") public int viewCount;
    @SerializedName("viewScore") public double viewScore;
  }
}
