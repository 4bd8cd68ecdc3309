package com.soltator.restmanager.vivinomodels;

import android.net.Uri;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.io.Serializable;

public class ImageVariations implements Serializable {
    public Uri large;
    public Uri small_square;
    public Uri label_medium;
    public Uri label_large;
    public Uri medium;
    public Uri bottle_small;
    public Uri bottle_medium;
    public Uri bottle_large;
    public Uri medium_square;
    public Uri small;

    // android.net.Uri is not Serializable: the variations travel as their strings (Gson still reads
    // the fields, so they are not transient).
    private static final ObjectStreamField[] serialPersistentFields = ObjectStreamClass.NO_FIELDS;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        for (Uri uri : new Uri[] {large, small_square, label_medium, label_large, medium, bottle_small, bottle_medium, bottle_large, medium_square, small}) {
            out.writeObject(uri != null ? uri.toString() : null);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        large = readUri(in);
        small_square = readUri(in);
        label_medium = readUri(in);
        label_large = readUri(in);
        medium = readUri(in);
        bottle_small = readUri(in);
        bottle_medium = readUri(in);
        bottle_large = readUri(in);
        medium_square = readUri(in);
        small = readUri(in);
    }

    static Uri readUri(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String value = (String) in.readObject();
        return value != null ? Uri.parse(value) : null;
    }
}
