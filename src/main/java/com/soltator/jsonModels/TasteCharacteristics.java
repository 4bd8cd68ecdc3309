package com.soltator.jsonModels;

import java.util.List;

public class TasteCharacteristics {
    public static class Structure {
        public float acidity;
        public float fizziness;
        public float intensity;
        public float sweetness;
        public float tannin;
        public Integer calculated_structure_count;
    }
    public List<Flavor> flavor;
    public TasteCharacteristics.Structure structure;
}
