package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** The texts of a deal's promotion page. */
public class PromoPageInformation implements Serializable {
    public String offer_title;
    public Date offer_end_date;
    public String editors_note;
    public List<String> selling_points;
}
