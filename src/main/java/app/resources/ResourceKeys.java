/*
 * Defines a composite lookup key made of a name, a type code and a depth and index position;
 * equality and hashing hand the type comparison to BandTypeResolver, while the name, depth and
 * index compare exactly.
 */
package app.resources;

import util.BandTypeResolver;

public class ResourceKeys {

    public static class ResourceKey {
        public final String name;
        public final int type;

        /**
         * Depth and index feed equals and hashCode, so changing them while the key sits in a
         * hash-based collection leaves it unfindable there.
         */
        public int depth;
        public int index;

        public ResourceKey(int depth, int index, String name, int type){
            this.depth = depth;
            this.index = index;
            this.name = name;
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (!(obj instanceof ResourceKey)) return false;

            ResourceKey other = (ResourceKey) obj;

            //@formatter:off
            return BandTypeResolver.sameType(type, other.type)
                    && depth == other.depth
                    && index == other.index
                    && name.equals(other.name);
            //@formatter:on
        }

        @Override
        public int hashCode() {
            return BandTypeResolver.typeHash(type) + name.hashCode() + depth + index;
        }

        @Override
        public String toString() {
            return name + "(" + type + ") [" + depth + "," + index + "]";
        }
    }

}
