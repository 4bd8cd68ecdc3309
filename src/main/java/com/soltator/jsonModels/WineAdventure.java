package com.soltator.jsonModels;

import java.util.List;

public class WineAdventure {
    public static class UserAdventureBackend {}
    public static class UserAdventures {
        public List<UserAdventureBackend> adventures;
    }
    public static class AdventureBackend {}
    public static class ProgressBackend {}
}
