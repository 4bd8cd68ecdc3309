package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.List;

/**
 * Which fields an address form shows, in rows, for the shipping and the billing address; must_validate
 * asks for the entered address to be checked by the server before it is used.
 */
public class DisplayFields implements Serializable {
    public Section shipping;
    public Section billing;

    public static class Section implements Serializable {
        public List<Group> groups;
        public boolean must_validate;
    }
}
