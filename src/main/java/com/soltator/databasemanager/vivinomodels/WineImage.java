package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_IMAGE".
 */
public class WineImage implements Serializable {

    private String location;
    private Uri variation_small;
    private Uri variation_medium;
    private Uri variation_medium_square;
    private Uri variation_large;
    private Uri label_medium;
    private Uri label_large;
    private Uri bottle_small;
    private Uri bottle_medium;
    private Uri bottle_large;
    private Uri variation_small_square;
    private Uri placeholder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineImageDao myDao;

    public WineImage() {
    }

    public WineImage(String location) {
        this.location = location;
    }

    public WineImage(String location, Uri variation_small, Uri variation_medium, Uri variation_medium_square, Uri variation_large, Uri label_medium, Uri label_large, Uri bottle_small, Uri bottle_medium, Uri bottle_large, Uri variation_small_square, Uri placeholder) {
        this.location = location;
        this.variation_small = variation_small;
        this.variation_medium = variation_medium;
        this.variation_medium_square = variation_medium_square;
        this.variation_large = variation_large;
        this.label_medium = label_medium;
        this.label_large = label_large;
        this.bottle_small = bottle_small;
        this.bottle_medium = bottle_medium;
        this.bottle_large = bottle_large;
        this.variation_small_square = variation_small_square;
        this.placeholder = placeholder;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineImageDao() : null;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Uri getVariation_small() {
        return variation_small;
    }

    public void setVariation_small(Uri variation_small) {
        this.variation_small = variation_small;
    }

    public Uri getVariation_medium() {
        return variation_medium;
    }

    public void setVariation_medium(Uri variation_medium) {
        this.variation_medium = variation_medium;
    }

    public Uri getVariation_medium_square() {
        return variation_medium_square;
    }

    public void setVariation_medium_square(Uri variation_medium_square) {
        this.variation_medium_square = variation_medium_square;
    }

    public Uri getVariation_large() {
        return variation_large;
    }

    public void setVariation_large(Uri variation_large) {
        this.variation_large = variation_large;
    }

    public Uri getLabel_medium() {
        return label_medium;
    }

    public void setLabel_medium(Uri label_medium) {
        this.label_medium = label_medium;
    }

    public Uri getLabel_large() {
        return label_large;
    }

    public void setLabel_large(Uri label_large) {
        this.label_large = label_large;
    }

    public Uri getBottle_small() {
        return bottle_small;
    }

    public void setBottle_small(Uri bottle_small) {
        this.bottle_small = bottle_small;
    }

    public Uri getBottle_medium() {
        return bottle_medium;
    }

    public void setBottle_medium(Uri bottle_medium) {
        this.bottle_medium = bottle_medium;
    }

    public Uri getBottle_large() {
        return bottle_large;
    }

    public void setBottle_large(Uri bottle_large) {
        this.bottle_large = bottle_large;
    }

    public Uri getVariation_small_square() {
        return variation_small_square;
    }

    public void setVariation_small_square(Uri variation_small_square) {
        this.variation_small_square = variation_small_square;
    }

    public Uri getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Uri placeholder) {
        this.placeholder = placeholder;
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


    // android.net.Uri is not Serializable: the variations travel as their strings (Gson still reads
    // the fields, so they are not transient).
    private static final ObjectStreamField[] serialPersistentFields = {new ObjectStreamField("location", String.class)};

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        for (Uri uri : new Uri[] {variation_small, variation_medium, variation_medium_square, variation_large, label_medium, label_large, bottle_small, bottle_medium, bottle_large, variation_small_square, placeholder}) {
            out.writeObject(uri != null ? uri.toString() : null);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        variation_small = readUri(in);
        variation_medium = readUri(in);
        variation_medium_square = readUri(in);
        variation_large = readUri(in);
        label_medium = readUri(in);
        label_large = readUri(in);
        bottle_small = readUri(in);
        bottle_medium = readUri(in);
        bottle_large = readUri(in);
        variation_small_square = readUri(in);
        placeholder = readUri(in);
    }

    private static Uri readUri(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String value = (String) in.readObject();
        return value != null ? Uri.parse(value) : null;
    }
}
