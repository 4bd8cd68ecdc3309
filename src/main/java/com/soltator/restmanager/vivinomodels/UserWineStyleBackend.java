package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import java.io.Serializable;

public class UserWineStyleBackend extends UserWineStyle {
    public static class MyRankings implements Serializable {
        public Ranking country;
        public Ranking friends;
    }
    public UserWineStyleBackend.MyRankings rankings;
    public long ranking_country_id;
    public long ranking_friends_id;

    public void setRanking_country_id(long ranking_country_id) {
        this.ranking_country_id = ranking_country_id;
    }
    public void setRanking_friends_id(long ranking_friends_id) {
        this.ranking_friends_id = ranking_friends_id;
    }
}
