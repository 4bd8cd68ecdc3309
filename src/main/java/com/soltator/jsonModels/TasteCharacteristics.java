package com.soltator.jsonModels;

import java.util.List;

public class TasteCharacteristics {
    public static class Structure implements java.io.Serializable {
        public Float acidity;
        public Float fizziness;
        public Float intensity;
        public Float sweetness;
        public Float tannin;
        public Integer calculated_structure_count;
    }
    public List<Flavor> flavor;
    public TasteCharacteristics.Structure structure;
}
