package com.soltator.requestbodies;

public class EditDrinkingWindowBody {
    public final DrikingWindow drinking_window;

    public EditDrinkingWindowBody(DrikingWindow drinkingWindow) {
        this.drinking_window = drinkingWindow;
    }

    public static class DrikingWindow {
        public final Integer start_year;
        public final Integer end_year;

        public DrikingWindow(Integer startYear, Integer endYear) {
            this.start_year = startYear;
            this.end_year = endYear;
        }
    }
}
