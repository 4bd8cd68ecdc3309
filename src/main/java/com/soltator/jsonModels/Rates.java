package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This is where all the ratings details about a wine will be stored after the API call to the BE.
 * All the number of ratings will be saved with the number of votes
 * 
 */
public class Rates implements Serializable {

    /**
     * Pinned serial version so stored rating breakdowns still deserialize.
     */
    private static final long serialVersionUID = -7750805752605487686L;
    /**
     * Number of ratings with five stars
     */
    @SerializedName("5")
    private int ratingsFive;
    /**
     * Number of ratings with four stars
     */
    @SerializedName("4")
    private int ratingsFour;
    /**
     * Number of ratings with three stars
     */
    @SerializedName("3")
    private int ratingsThree;
    /**
     * Number of ratings with two stars
     */
    @SerializedName("2")
    private int ratingsTwo;
    /**
     * Number of ratings with one star
     */
    @SerializedName("1")
    private int ratingsOne;

    /**
     * Gets five star rating
     * 
     * @return
     */
    public int getRatingsFive() {
        // Counts are primitive ints, so a star key absent from the JSON reads as 0, not null.
        return ratingsFive;
    }

    /**
     * Gets four star ratings
     * 
     * @return
     */
    public int getRatingsFour() {
        return ratingsFour;
    }

    /**
     * Gets one star rating
     * 
     * @return
     */
    public int getRatingsOne() {
        return ratingsOne;
    }

    /**
     * Gets three star ratings
     * 
     * @return
     */
    public int getRatingsThree() {
        return ratingsThree;
    }

    /**
     * Gets two star rating
     * 
     * @return
     */
    public int getRatingsTwo() {
        return ratingsTwo;
    }

    /**
     * Sets five star rating
     * 
     * @param ratingsFive
     */
    public void setRatingsFive(int ratingsFive) {
        this.ratingsFive = ratingsFive;
    }

    /**
     * Sets four star ratings
     * 
     * @param ratingsFour
     */
    public void setRatingsFour(int ratingsFour) {
        this.ratingsFour = ratingsFour;
    }

    /**
     * Sets one star rating
     * 
     * @param ratingsOne
     */
    public void setRatingsOne(int ratingsOne) {
        this.ratingsOne = ratingsOne;
    }

    /**
     * Sets three star ratings
     * 
     * @param ratingsThree
     */
    public void setRatingsThree(int ratingsThree) {
        this.ratingsThree = ratingsThree;
    }

    /**
     * Sets two star ratings
     * 
     * @param ratingsTwo
     */
    public void setRatingsTwo(int ratingsTwo) {
        this.ratingsTwo = ratingsTwo;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("Rates ");
        // Lists one star up to five, the reverse of the JSON key order above.
        s.append("[ratingsOne=").append(ratingsOne).append(", ");
        s.append("ratingsTwo=").append(ratingsTwo).append(", ");
        s.append("ratingsThree=").append(ratingsThree).append(", ");
        s.append("ratingsFour=").append(ratingsFour).append(", ");
        s.append("ratingsFive=").append(ratingsFive).append("]");
        return s.toString();
    }

}
