/*
 * Extends Item with wine details: region and winery references, vintage, summary, creation and
 * update dates, and a list of attributes, each with an id, value, label and name.
 */
package app.wine.model;

import java.util.Date;
import java.util.List;

public interface Wine2 extends Item {
  Ref getRegion();

  int getVintage();

  String getSummary();

  Date getCreatedAt();

  Date getUpdatedAt();

  List<Attribute> getAttributes();

  Ref getWinery();

  interface Attribute {
    int getId();

    String getValue();

    String getLabel();

    String getName();
  }
}
