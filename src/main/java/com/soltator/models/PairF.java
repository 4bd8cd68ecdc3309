package com.soltator.models;

import java.io.Serializable;

/**
 * A pair of floats (a range such as acidity or price), stored as "first,second".
 */
public class PairF implements Serializable {

    public final Float first;
    public final Float second;

    public PairF(Float first, Float second) {
        this.first = first;
        this.second = second;
    }

    public static PairF create(Float first, Float second) {
        return new PairF(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PairF)) {
            return false;
        }
        PairF p = (PairF) o;
        return java.util.Objects.equals(p.first, first) && java.util.Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
