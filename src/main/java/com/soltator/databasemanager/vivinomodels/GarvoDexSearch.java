package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.models.PairF;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_EXPLORER_SEARCH".
 */
public class GarvoDexSearch implements java.io.Serializable {

    private Long id;
    private ArrayList<WineType> wine_types;
    private Currency currency;
    private Float price_range_minimum;
    private Float price_range_maximum;
    private Float average_rating;
    private ArrayList<Long> wine_style_ids;
    private ArrayList<Long> grape_ids;
    private ArrayList<String> country_codes;
    private ArrayList<Integer> wine_years;
    private ArrayList<Long> food_pairing_ids;
    private Date created_at;
    private PairF acidity;
    private PairF fizziness;
    private PairF intensity;
    private PairF sweetness;
    private PairF tannin;
    private Boolean wsa;
    private Integer wsa_year;
    private Boolean natural;
    private ArrayList<Long> region_ids;
    private ArrayList<Long> bottle_size_ids;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GarvoDexSearchDao myDao;

    public GarvoDexSearch() {
    }

    public GarvoDexSearch(Long id) {
        this.id = id;
    }

    public GarvoDexSearch(Long id, ArrayList<WineType> wine_types, Currency currency, Float price_range_minimum, Float price_range_maximum, Float average_rating, ArrayList<Long> wine_style_ids, ArrayList<Long> grape_ids, ArrayList<String> country_codes, ArrayList<Integer> wine_years, ArrayList<Long> food_pairing_ids, Date created_at, PairF acidity, PairF fizziness, PairF intensity, PairF sweetness, PairF tannin, Boolean wsa, Integer wsa_year, Boolean natural, ArrayList<Long> region_ids, ArrayList<Long> bottle_size_ids) {
        this.id = id;
        this.wine_types = wine_types;
        this.currency = currency;
        this.price_range_minimum = price_range_minimum;
        this.price_range_maximum = price_range_maximum;
        this.average_rating = average_rating;
        this.wine_style_ids = wine_style_ids;
        this.grape_ids = grape_ids;
        this.country_codes = country_codes;
        this.wine_years = wine_years;
        this.food_pairing_ids = food_pairing_ids;
        this.created_at = created_at;
        this.acidity = acidity;
        this.fizziness = fizziness;
        this.intensity = intensity;
        this.sweetness = sweetness;
        this.tannin = tannin;
        this.wsa = wsa;
        this.wsa_year = wsa_year;
        this.natural = natural;
        this.region_ids = region_ids;
        this.bottle_size_ids = bottle_size_ids;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGarvoDexSearchDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ArrayList<WineType> getWine_types() {
        return wine_types;
    }

    public void setWine_types(ArrayList<WineType> wine_types) {
        this.wine_types = wine_types;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Float getPrice_range_minimum() {
        return price_range_minimum;
    }

    public void setPrice_range_minimum(Float price_range_minimum) {
        this.price_range_minimum = price_range_minimum;
    }

    public Float getPrice_range_maximum() {
        return price_range_maximum;
    }

    public void setPrice_range_maximum(Float price_range_maximum) {
        this.price_range_maximum = price_range_maximum;
    }

    public Float getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(Float average_rating) {
        this.average_rating = average_rating;
    }

    public ArrayList<Long> getWine_style_ids() {
        return wine_style_ids;
    }

    public void setWine_style_ids(ArrayList<Long> wine_style_ids) {
        this.wine_style_ids = wine_style_ids;
    }

    public ArrayList<Long> getGrape_ids() {
        return grape_ids;
    }

    public void setGrape_ids(ArrayList<Long> grape_ids) {
        this.grape_ids = grape_ids;
    }

    public ArrayList<String> getCountry_codes() {
        return country_codes;
    }

    public void setCountry_codes(ArrayList<String> country_codes) {
        this.country_codes = country_codes;
    }

    public ArrayList<Integer> getWine_years() {
        return wine_years;
    }

    public void setWine_years(ArrayList<Integer> wine_years) {
        this.wine_years = wine_years;
    }

    public ArrayList<Long> getFood_pairing_ids() {
        return food_pairing_ids;
    }

    public void setFood_pairing_ids(ArrayList<Long> food_pairing_ids) {
        this.food_pairing_ids = food_pairing_ids;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public PairF getAcidity() {
        return acidity;
    }

    public void setAcidity(PairF acidity) {
        this.acidity = acidity;
    }

    public PairF getFizziness() {
        return fizziness;
    }

    public void setFizziness(PairF fizziness) {
        this.fizziness = fizziness;
    }

    public PairF getIntensity() {
        return intensity;
    }

    public void setIntensity(PairF intensity) {
        this.intensity = intensity;
    }

    public PairF getSweetness() {
        return sweetness;
    }

    public void setSweetness(PairF sweetness) {
        this.sweetness = sweetness;
    }

    public PairF getTannin() {
        return tannin;
    }

    public void setTannin(PairF tannin) {
        this.tannin = tannin;
    }

    public Boolean getWsa() {
        return wsa;
    }

    public void setWsa(Boolean wsa) {
        this.wsa = wsa;
    }

    public Integer getWsa_year() {
        return wsa_year;
    }

    public void setWsa_year(Integer wsa_year) {
        this.wsa_year = wsa_year;
    }

    public Boolean getNatural() {
        return natural;
    }

    public void setNatural(Boolean natural) {
        this.natural = natural;
    }

    public ArrayList<Long> getRegion_ids() {
        return region_ids;
    }

    public void setRegion_ids(ArrayList<Long> region_ids) {
        this.region_ids = region_ids;
    }

    public ArrayList<Long> getBottle_size_ids() {
        return bottle_size_ids;
    }

    public void setBottle_size_ids(ArrayList<Long> bottle_size_ids) {
        this.bottle_size_ids = bottle_size_ids;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
