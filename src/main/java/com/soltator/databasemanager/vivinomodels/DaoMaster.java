/*
 * Sets up the greenDAO database layer for the entity package. It fixes the schema version,
 * registers a DAO configuration for each entity table and hands out DaoSession objects built from
 * those configurations. OpenHelper and DevOpenHelper hook into the Android open-helper lifecycle:
 * the first open of a database file runs createAllTables, and opening a file stored at an older
 * version runs dropAllTables and then createAllTables. The constructor, createAllTables and
 * dropAllTables list the same DAO classes in the same order, and the three lists must be kept in
 * step. A class missing from one of them gets no configuration, no table, or a table left behind
 * on upgrade. newDevSession chains the pieces in the order they need: it opens a writable
 * database, then builds the master, then a session.
 */
package com.soltator.databasemanager.vivinomodels;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper writes this number into the database file and compares it with the stored
     * value on every open. A file created at 79 never sees onCreate or onUpgrade again while this
     * stays 79. A new or changed table therefore reaches existing installs only after this number
     * is raised. With DevOpenHelper, raising it from 79 to 80 makes the next open drop and
     * recreate every table.
     */
    public static final int SCHEMA_VERSION = 79;

    /**
     * Cannot be instantiated itself. Both constructors pin the version to SCHEMA_VERSION, so
     * callers choose only the file name and, optionally, a cursor factory, while a subclass
     * decides what an upgrade does.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper{
        /**
         * name is the database file name handed to the Android open helper; no custom cursor
         * factory is used.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the constructor above, but passes a custom CursorFactory through, which Android
         * uses to build the cursors that queries return.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs when the file is new, inside the open helper's transaction. ifNotExists is false
         * because no table can exist yet, so plain CREATE TABLE statements are issued, and any
         * clash fails the whole creation.
         */
        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

    }

    /**
     * Open helper whose upgrade path keeps no data: every table is discarded and rebuilt empty
     * whenever the stored version is older than SCHEMA_VERSION.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * oldVersion and newVersion are not consulted, so going from 78 to 79 or from 1 to 79
         * takes the same drop-and-recreate path.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true because a file from an older schema may lack some of today's
            // tables, and a plain DROP TABLE on a missing table would throw and roll back the
            // upgrade transaction.
            dropAllTables(db, true);
            // Recreating must follow dropping; reversing the order would drop the freshly created
            // tables and leave the database empty of tables.
            onCreate(db);
        }
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase, so the rest of the class
     * works only through the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call builds a DaoConfig for that DAO against this database and stores
     * it in the inherited daoConfigMap, keyed by DAO class. newSession passes that map on, so a
     * DAO left out of this list has no configuration for a session to build it from.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // The order here matches createAllTables and dropAllTables; lookups go by class, so the
        // order matters only for keeping the three lists easy to compare.
        registerDaoClass(ActivityDao.class);
        registerDaoClass(ActivityStatisticsDao.class);
        registerDaoClass(AdventureDao.class);
        registerDaoClass(AwardDao.class);
        registerDaoClass(BadgesDao.class);
        registerDaoClass(CartDao.class);
        registerDaoClass(CartItemDao.class);
        registerDaoClass(CellarHistoryDao.class);
        registerDaoClass(CommunityReviewDao.class);
        registerDaoClass(CompetitionDao.class);
        registerDaoClass(CorrectionCommentDao.class);
        registerDaoClass(CorrectionsDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(DbCurrencyDao.class);
        registerDaoClass(DetectionRuleDao.class);
        registerDaoClass(DrinkingWindowDao.class);
        registerDaoClass(FollowingReviewDao.class);
        registerDaoClass(FoodDao.class);
        registerDaoClass(FoodToWineDao.class);
        registerDaoClass(FoodToWineStyleDao.class);
        registerDaoClass(GrapeDao.class);
        registerDaoClass(GrapeToCorrectionsDao.class);
        registerDaoClass(GrapeToCountryDao.class);
        registerDaoClass(GrapeToRegionDao.class);
        registerDaoClass(GrapeToVintageDao.class);
        registerDaoClass(GrapeToWineDao.class);
        registerDaoClass(GrapeToWineStyleDao.class);
        registerDaoClass(HelpfulReviewDao.class);
        registerDaoClass(ItemCountDao.class);
        registerDaoClass(LabelScanDao.class);
        registerDaoClass(LastActivityDao.class);
        registerDaoClass(LatestReviewDao.class);
        registerDaoClass(LightWineryDao.class);
        registerDaoClass(MarketPriceDao.class);
        registerDaoClass(MarketSettingsDao.class);
        registerDaoClass(MatchPercentageDao.class);
        registerDaoClass(MedianDao.class);
        registerDaoClass(MerchantDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(NotificationParametersDao.class);
        registerDaoClass(NotificationStatusDao.class);
        registerDaoClass(OtherFollowersDao.class);
        registerDaoClass(PlaceDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PriceDao.class);
        registerDaoClass(PriceAvailabilityDao.class);
        registerDaoClass(QuickCompareDao.class);
        registerDaoClass(RankingDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(ReviewDao.class);
        registerDaoClass(SmartOrderDao.class);
        registerDaoClass(StoryDao.class);
        registerDaoClass(TopListDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserAdventureDao.class);
        registerDaoClass(UserCellarDao.class);
        registerDaoClass(UserContextDao.class);
        registerDaoClass(UserNotificationDao.class);
        registerDaoClass(UserPriceRangeDao.class);
        registerDaoClass(UserRatedGrapeDao.class);
        registerDaoClass(UserRatedRegionDao.class);
        registerDaoClass(UserRelationshipDao.class);
        registerDaoClass(UserStatisticsDao.class);
        registerDaoClass(UserVintageDao.class);
        registerDaoClass(UserWinePreferenceDao.class);
        registerDaoClass(UserWineStyleDao.class);
        registerDaoClass(UsersFbFriendsDao.class);
        registerDaoClass(ViewToActivityDao.class);
        registerDaoClass(VintageDao.class);
        registerDaoClass(VintageRankingDao.class);
        registerDaoClass(VintageReviewDao.class);
        registerDaoClass(VintageStatisticsDao.class);
        registerDaoClass(VintageTopListRankingDao.class);
        registerDaoClass(VolumeDao.class);
        registerDaoClass(WineDao.class);
        registerDaoClass(WineBandInteractionDao.class);
        registerDaoClass(WineCriticDao.class);
        registerDaoClass(WineCriticReviewDao.class);
        registerDaoClass(GarvoDexSearchDao.class);
        registerDaoClass(WineFactsDao.class);
        registerDaoClass(WineImageDao.class);
        registerDaoClass(WineRankingDao.class);
        registerDaoClass(WineSearchHistoryDao.class);
        registerDaoClass(WineStatisticsDao.class);
        registerDaoClass(WineStyleDao.class);
        registerDaoClass(WineStyleFactsDao.class);
        registerDaoClass(WineStyleLevelDao.class);
        registerDaoClass(WineStyleLevelUpDao.class);
        registerDaoClass(WineStyleRelatedDao.class);
        registerDaoClass(WineTypeDao.class);
        registerDaoClass(WineryDao.class);
        registerDaoClass(WineryGroupDao.class);
        registerDaoClass(WineryReviewDao.class);
        registerDaoClass(WinerySponsorshipDao.class);
        registerDaoClass(WineryStatisticsDao.class);
    }

    /**
     * Uses the Session identity scope. Within one session, loading the same key twice returns the
     * same cached entity object rather than a new instance.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to turn off
     * entity caching for that session.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls each DAO's static createTable with the same flag. In DbCurrencyDao, for example, true
     * becomes CREATE TABLE IF NOT EXISTS, so tables that already exist are left alone. With false,
     * the first table that already exists throws and stops the remaining calls.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ActivityDao.createTable(db, ifNotExists);
        ActivityStatisticsDao.createTable(db, ifNotExists);
        AdventureDao.createTable(db, ifNotExists);
        AwardDao.createTable(db, ifNotExists);
        BadgesDao.createTable(db, ifNotExists);
        CartDao.createTable(db, ifNotExists);
        CartItemDao.createTable(db, ifNotExists);
        CellarHistoryDao.createTable(db, ifNotExists);
        CommunityReviewDao.createTable(db, ifNotExists);
        CompetitionDao.createTable(db, ifNotExists);
        CorrectionCommentDao.createTable(db, ifNotExists);
        CorrectionsDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        DbCurrencyDao.createTable(db, ifNotExists);
        DetectionRuleDao.createTable(db, ifNotExists);
        DrinkingWindowDao.createTable(db, ifNotExists);
        FollowingReviewDao.createTable(db, ifNotExists);
        FoodDao.createTable(db, ifNotExists);
        FoodToWineDao.createTable(db, ifNotExists);
        FoodToWineStyleDao.createTable(db, ifNotExists);
        GrapeDao.createTable(db, ifNotExists);
        GrapeToCorrectionsDao.createTable(db, ifNotExists);
        GrapeToCountryDao.createTable(db, ifNotExists);
        GrapeToRegionDao.createTable(db, ifNotExists);
        GrapeToVintageDao.createTable(db, ifNotExists);
        GrapeToWineDao.createTable(db, ifNotExists);
        GrapeToWineStyleDao.createTable(db, ifNotExists);
        HelpfulReviewDao.createTable(db, ifNotExists);
        ItemCountDao.createTable(db, ifNotExists);
        LabelScanDao.createTable(db, ifNotExists);
        LastActivityDao.createTable(db, ifNotExists);
        LatestReviewDao.createTable(db, ifNotExists);
        LightWineryDao.createTable(db, ifNotExists);
        MarketPriceDao.createTable(db, ifNotExists);
        MarketSettingsDao.createTable(db, ifNotExists);
        MatchPercentageDao.createTable(db, ifNotExists);
        MedianDao.createTable(db, ifNotExists);
        MerchantDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NotificationParametersDao.createTable(db, ifNotExists);
        NotificationStatusDao.createTable(db, ifNotExists);
        OtherFollowersDao.createTable(db, ifNotExists);
        PlaceDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PriceDao.createTable(db, ifNotExists);
        PriceAvailabilityDao.createTable(db, ifNotExists);
        QuickCompareDao.createTable(db, ifNotExists);
        RankingDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        ReviewDao.createTable(db, ifNotExists);
        SmartOrderDao.createTable(db, ifNotExists);
        StoryDao.createTable(db, ifNotExists);
        TopListDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserAdventureDao.createTable(db, ifNotExists);
        UserCellarDao.createTable(db, ifNotExists);
        UserContextDao.createTable(db, ifNotExists);
        UserNotificationDao.createTable(db, ifNotExists);
        UserPriceRangeDao.createTable(db, ifNotExists);
        UserRatedGrapeDao.createTable(db, ifNotExists);
        UserRatedRegionDao.createTable(db, ifNotExists);
        UserRelationshipDao.createTable(db, ifNotExists);
        UserStatisticsDao.createTable(db, ifNotExists);
        UserVintageDao.createTable(db, ifNotExists);
        UserWinePreferenceDao.createTable(db, ifNotExists);
        UserWineStyleDao.createTable(db, ifNotExists);
        UsersFbFriendsDao.createTable(db, ifNotExists);
        ViewToActivityDao.createTable(db, ifNotExists);
        VintageDao.createTable(db, ifNotExists);
        VintageRankingDao.createTable(db, ifNotExists);
        VintageReviewDao.createTable(db, ifNotExists);
        VintageStatisticsDao.createTable(db, ifNotExists);
        VintageTopListRankingDao.createTable(db, ifNotExists);
        VolumeDao.createTable(db, ifNotExists);
        WineDao.createTable(db, ifNotExists);
        WineBandInteractionDao.createTable(db, ifNotExists);
        WineCriticDao.createTable(db, ifNotExists);
        WineCriticReviewDao.createTable(db, ifNotExists);
        GarvoDexSearchDao.createTable(db, ifNotExists);
        WineFactsDao.createTable(db, ifNotExists);
        WineImageDao.createTable(db, ifNotExists);
        WineRankingDao.createTable(db, ifNotExists);
        WineSearchHistoryDao.createTable(db, ifNotExists);
        WineStatisticsDao.createTable(db, ifNotExists);
        WineStyleDao.createTable(db, ifNotExists);
        WineStyleFactsDao.createTable(db, ifNotExists);
        WineStyleLevelDao.createTable(db, ifNotExists);
        WineStyleLevelUpDao.createTable(db, ifNotExists);
        WineStyleRelatedDao.createTable(db, ifNotExists);
        WineTypeDao.createTable(db, ifNotExists);
        WineryDao.createTable(db, ifNotExists);
        WineryGroupDao.createTable(db, ifNotExists);
        WineryReviewDao.createTable(db, ifNotExists);
        WinerySponsorshipDao.createTable(db, ifNotExists);
        WineryStatisticsDao.createTable(db, ifNotExists);
    }

    /**
     * Mirror of createAllTables. With ifExists false, the first missing table throws, and the
     * tables after it in the list are left in place.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ActivityDao.dropTable(db, ifExists);
        ActivityStatisticsDao.dropTable(db, ifExists);
        AdventureDao.dropTable(db, ifExists);
        AwardDao.dropTable(db, ifExists);
        BadgesDao.dropTable(db, ifExists);
        CartDao.dropTable(db, ifExists);
        CartItemDao.dropTable(db, ifExists);
        CellarHistoryDao.dropTable(db, ifExists);
        CommunityReviewDao.dropTable(db, ifExists);
        CompetitionDao.dropTable(db, ifExists);
        CorrectionCommentDao.dropTable(db, ifExists);
        CorrectionsDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        DbCurrencyDao.dropTable(db, ifExists);
        DetectionRuleDao.dropTable(db, ifExists);
        DrinkingWindowDao.dropTable(db, ifExists);
        FollowingReviewDao.dropTable(db, ifExists);
        FoodDao.dropTable(db, ifExists);
        FoodToWineDao.dropTable(db, ifExists);
        FoodToWineStyleDao.dropTable(db, ifExists);
        GrapeDao.dropTable(db, ifExists);
        GrapeToCorrectionsDao.dropTable(db, ifExists);
        GrapeToCountryDao.dropTable(db, ifExists);
        GrapeToRegionDao.dropTable(db, ifExists);
        GrapeToVintageDao.dropTable(db, ifExists);
        GrapeToWineDao.dropTable(db, ifExists);
        GrapeToWineStyleDao.dropTable(db, ifExists);
        HelpfulReviewDao.dropTable(db, ifExists);
        ItemCountDao.dropTable(db, ifExists);
        LabelScanDao.dropTable(db, ifExists);
        LastActivityDao.dropTable(db, ifExists);
        LatestReviewDao.dropTable(db, ifExists);
        LightWineryDao.dropTable(db, ifExists);
        MarketPriceDao.dropTable(db, ifExists);
        MarketSettingsDao.dropTable(db, ifExists);
        MatchPercentageDao.dropTable(db, ifExists);
        MedianDao.dropTable(db, ifExists);
        MerchantDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NotificationParametersDao.dropTable(db, ifExists);
        NotificationStatusDao.dropTable(db, ifExists);
        OtherFollowersDao.dropTable(db, ifExists);
        PlaceDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        PriceDao.dropTable(db, ifExists);
        PriceAvailabilityDao.dropTable(db, ifExists);
        QuickCompareDao.dropTable(db, ifExists);
        RankingDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        ReviewDao.dropTable(db, ifExists);
        SmartOrderDao.dropTable(db, ifExists);
        StoryDao.dropTable(db, ifExists);
        TopListDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserAdventureDao.dropTable(db, ifExists);
        UserCellarDao.dropTable(db, ifExists);
        UserContextDao.dropTable(db, ifExists);
        UserNotificationDao.dropTable(db, ifExists);
        UserPriceRangeDao.dropTable(db, ifExists);
        UserRatedGrapeDao.dropTable(db, ifExists);
        UserRatedRegionDao.dropTable(db, ifExists);
        UserRelationshipDao.dropTable(db, ifExists);
        UserStatisticsDao.dropTable(db, ifExists);
        UserVintageDao.dropTable(db, ifExists);
        UserWinePreferenceDao.dropTable(db, ifExists);
        UserWineStyleDao.dropTable(db, ifExists);
        UsersFbFriendsDao.dropTable(db, ifExists);
        ViewToActivityDao.dropTable(db, ifExists);
        VintageDao.dropTable(db, ifExists);
        VintageRankingDao.dropTable(db, ifExists);
        VintageReviewDao.dropTable(db, ifExists);
        VintageStatisticsDao.dropTable(db, ifExists);
        VintageTopListRankingDao.dropTable(db, ifExists);
        VolumeDao.dropTable(db, ifExists);
        WineDao.dropTable(db, ifExists);
        WineBandInteractionDao.dropTable(db, ifExists);
        WineCriticDao.dropTable(db, ifExists);
        WineCriticReviewDao.dropTable(db, ifExists);
        GarvoDexSearchDao.dropTable(db, ifExists);
        WineFactsDao.dropTable(db, ifExists);
        WineImageDao.dropTable(db, ifExists);
        WineRankingDao.dropTable(db, ifExists);
        WineSearchHistoryDao.dropTable(db, ifExists);
        WineStatisticsDao.dropTable(db, ifExists);
        WineStyleDao.dropTable(db, ifExists);
        WineStyleFactsDao.dropTable(db, ifExists);
        WineStyleLevelDao.dropTable(db, ifExists);
        WineStyleLevelUpDao.dropTable(db, ifExists);
        WineStyleRelatedDao.dropTable(db, ifExists);
        WineTypeDao.dropTable(db, ifExists);
        WineryDao.dropTable(db, ifExists);
        WineryGroupDao.dropTable(db, ifExists);
        WineryReviewDao.dropTable(db, ifExists);
        WinerySponsorshipDao.dropTable(db, ifExists);
        WineryStatisticsDao.dropTable(db, ifExists);
    }

    /**
     * One-call way to get a session. Every call builds a new DevOpenHelper and DaoMaster, so two
     * calls yield two sessions with separate identity caches. Because DevOpenHelper is used, a
     * stored version older than SCHEMA_VERSION means all existing data is dropped during this
     * call.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before returning,
        // so every table exists by the time the DaoMaster is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The default Session identity scope applies to the returned session.
        return daoMaster.newSession();
    }

}
