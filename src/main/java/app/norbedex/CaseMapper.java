/*
 * Moves cases, case summaries, case feeds and feed actors between model objects and the
 * CaseRecord, CaseCustomField, CaseFeed, CaseFeedElement and Actor tables. The nested writer
 * classes implement TransactionOperation: they copy model values into ContentValues and hand them
 * to SqlUtils.upsert with a where clause on each table's key. The nested query classes implement
 * QueryOperation: they run SELECTs, turn rows into model objects through the static read methods,
 * and return the result as a plain Object for the caller to cast. CaseRecord rows keyed by id are
 * shared by the full case writer, the summaries writer and the hidden and last-read writers, and
 * each of them puts only its own columns into the values. Queries that need a row throw
 * NotFoundException when none matches.
 */
package app.norbedex;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.DatabaseQuery;
import app.database.SqlUtils;
import app.database.TransactionTask;

import model.Actor;
import model.Case;
import model.CaseDetail;
import model.CaseFeedPage;
import model.CaseSummary;
import model.FeedBody;
import model.FeedElement;
import model.ProgressHideRunnable;

import request.CaseRequest;
import request.FeedRequest;

import util.CursorUtils;

import errors.NotFoundException;

import data.CaseDetailImpl;
import data.CaseFeedImpl;
import data.CaseImpl;
import data.CaseSummaryImpl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds no instance state. The read methods are static, and each nested operation that needs input
 * keeps it in final fields set by its constructor.
 */
public class CaseMapper {

    // ==== Feed Element ====

    public static ProgressHideRunnable readPhoto(Cursor cursor) {
        // Feed elements also have a photo_url column, so the actor's copy is taken from the last
        // matching column, as readActor does for id and type. The other photo columns are never
        // written to feed elements by CaseFeedWriter, so a plain getColumnIndex finds them.
        final String fullPhotoUrl = cursor.getString(lastColumnIndex(cursor, "photo_url"));
        final String largePhotoUrl = cursor.getString(cursor.getColumnIndex("photo_large_url"));
        final String versionId = cursor.getString(cursor.getColumnIndex("photo_version_id"));
        final String smallPhotoUrl = cursor.getString(cursor.getColumnIndex("photo_small_url"));
        final String photoFullEmailUrl = cursor.getString(cursor.getColumnIndex("photo_full_email_url"));
        final String photoStandardEmailUrl = cursor.getString(cursor.getColumnIndex("photo_standard_email_url"));
        // The constructor takes the full-email URL first and the full photo URL last. This order
        // must stay in step with PhotoImpl's parameters, because all of them are Strings and a
        // swap would still compile.
        return new CaseFeedImpl.PhotoImpl(photoFullEmailUrl, largePhotoUrl, versionId, smallPhotoUrl, photoStandardEmailUrl, fullPhotoUrl);
    }

    /**
     * Returns the rightmost column whose name equals name, ignoring case, or -1 when none does.
     * For columns [id, type, url, id, first_name] and the name "ID", the scan starts at index 4,
     * passes first_name, and matches at index 3. So the actor's id wins over the element's id at
     * index 0.
     */
    private static int lastColumnIndex(Cursor cursor, String name) {
        final String[] names = cursor.getColumnNames();
        for (int i = names.length - 1; i >= 0; i--) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Column names like "id" and "type" are shared with the feed element, so on a joined row
     * the actor's columns, which follow the element's, are looked up from the end of the row.
     */
    public static Actor readActor(Cursor cursor, ProgressHideRunnable photo) {
        final String actorId = cursor.getString(lastColumnIndex(cursor, "id"));
        final String firstName = cursor.getString(cursor.getColumnIndex("first_name"));
        final String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
        final String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        final String title = cursor.getString(cursor.getColumnIndex("title"));
        final String companyName = cursor.getString(cursor.getColumnIndex("company_name"));
        final String type = cursor.getString(lastColumnIndex(cursor, "type"));
        final boolean isActive = CursorUtils.readBoolean(cursor, "is_active");
        final boolean isInThisCommunity = CursorUtils.readBoolean(cursor, "is_in_this_community");
        return new CaseFeedImpl.ActorImpl(actorId, firstName, lastName, displayName, title, companyName, photo, type, isActive, isInThisCommunity);
    }

    /**
     * Builds an element from the element's own columns of a joined row. Unlike readActor and
     * readPhoto, it looks up the shared names id, type and photo_url with getColumnIndex, so it
     * relies on those names resolving to the element's columns, which come first in the row.
     */
    public static FeedElement readFeedElement(Cursor cursor, Actor actor, FeedBody body) throws ParseException {
        final String feedElementId = cursor.getString(cursor.getColumnIndex("id"));
        final String feedElementType = cursor.getString(cursor.getColumnIndex("type"));
        final String feedElementVisibility = cursor.getString(cursor.getColumnIndex("visibility"));
        final String feedElementPhotoUrl = cursor.getString(cursor.getColumnIndex("photo_url"));
        final String feedElementUrl = cursor.getString(cursor.getColumnIndex("url"));
        // Dates are read as epoch milliseconds and wrapped with new Date(long), so every writer
        // must store that unit in created_on and last_modified_on.
        final long createdOnMillis = cursor.getLong(cursor.getColumnIndex("created_on"));
        final Date feedElementCreatedDate = new Date(createdOnMillis);
        final long modifiedOnMillis = cursor.getLong(cursor.getColumnIndex("last_modified_on"));
        final Date feedElementModifiedDate = new Date(modifiedOnMillis);
        return new CaseFeedImpl.FeedElementImpl(feedElementId, feedElementType, body, actor, feedElementVisibility, feedElementPhotoUrl, feedElementUrl, feedElementCreatedDate, feedElementModifiedDate);
    }

    // ==== Case ====

    public static Case readCaseRecord(Cursor cursor, String caseId, Map<String, String> customFields) throws ParseException {
        // A row first created by CaseSummariesWriter or one of the single-column writers has only
        // those columns set, so most values read here can come from columns that were never
        // filled.
        final boolean isDeleted = CursorUtils.readBoolean(cursor, "is_deleted");
        final String caseNumber = cursor.getString(cursor.getColumnIndex("case_number"));
        final String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
        final String assetId = cursor.getString(cursor.getColumnIndex("asset_id"));
        // The feed_item_id column is passed as the case's parent id. CaseWriter fills this column
        // from getFeedItemId.
        final String parentId = cursor.getString(cursor.getColumnIndex("feed_item_id"));
        final String sourceId = cursor.getString(cursor.getColumnIndex("source_id"));
        final String communityId = cursor.getString(cursor.getColumnIndex("community_id"));
        final String suppliedName = cursor.getString(cursor.getColumnIndex("supplied_name"));
        final String suppliedEmail = cursor.getString(cursor.getColumnIndex("supplied_email"));
        final String type = cursor.getString(cursor.getColumnIndex("type"));
        final String recordTypeId = cursor.getString(cursor.getColumnIndex("record_type_id"));
        final String status = cursor.getString(cursor.getColumnIndex("status"));
        final String reason = cursor.getString(cursor.getColumnIndex("reason"));
        final String subject = cursor.getString(cursor.getColumnIndex("subject"));
        final String priority = cursor.getString(cursor.getColumnIndex("priority"));
        final String caseDescription = cursor.getString(cursor.getColumnIndex("description"));
        final boolean isClosed = CursorUtils.readBoolean(cursor, "is_closed");
        final long closedOnMillis = cursor.getLong(cursor.getColumnIndex("closed_on"));
        final Date closedOn = new Date(closedOnMillis);
        final boolean isEscalated = CursorUtils.readBoolean(cursor, "is_escalated");
        final boolean hasCommentsUnreadByOwner = CursorUtils.readBoolean(cursor, "has_comments_unread_by_owner");
        final boolean hasSelfServiceComments = CursorUtils.readBoolean(cursor, "has_self_service_comments");
        final String ownerId = cursor.getString(cursor.getColumnIndex("owner_id"));
        final long createdOnMillis = cursor.getLong(cursor.getColumnIndex("created_on"));
        final Date createdOn = new Date(createdOnMillis);
        final String createdId = cursor.getString(cursor.getColumnIndex("created_by"));
        final long lastModifiedOnMillis = cursor.getLong(cursor.getColumnIndex("last_modified_on"));
        final Date lastModifiedOn = new Date(lastModifiedOnMillis);
        final String lastModifiedId = cursor.getString(cursor.getColumnIndex("last_modified_by"));
        final long lastViewedOnMillis = cursor.getLong(cursor.getColumnIndex("last_viewed_on"));
        final Date lastViewedOn = new Date(lastViewedOnMillis);
        final long lastReferencedOnMillis = cursor.getLong(cursor.getColumnIndex("last_referenced_on"));
        final Date lastReferencedOn = new Date(lastReferencedOnMillis);
        final String creatorFullPhotoUrl = cursor.getString(cursor.getColumnIndex("creator_full_photo_url"));
        final String creatorSmallPhotoUrl = cursor.getString(cursor.getColumnIndex("creator_small_photo_url"));
        final String creatorName = cursor.getString(cursor.getColumnIndex("creator_name"));

        // The argument order must match CaseImpl's constructor exactly. Many neighbouring
        // parameters share a type (String, boolean, Date), so a swapped pair would compile and
        // store the wrong values.
        return new CaseImpl(
                caseId, isDeleted, caseNumber, contactId, assetId, parentId, sourceId, communityId,
                suppliedName, suppliedEmail, type, recordTypeId, status, reason, subject, priority, caseDescription,
                isClosed, closedOn, isEscalated, hasCommentsUnreadByOwner, hasSelfServiceComments,
                ownerId, createdOn, createdId, lastModifiedOn, lastModifiedId,
                lastViewedOn, lastReferencedOn,
                creatorFullPhotoUrl, creatorSmallPhotoUrl, creatorName, customFields);
    }

    // ==== Case summaries ====

    public static CaseSummary readComment(Cursor cursor) throws ParseException {
        final String subjectId = cursor.getString(cursor.getColumnIndex("subject"));
        final String commentId = cursor.getString(cursor.getColumnIndex("id"));
        final String caseNumber = cursor.getString(cursor.getColumnIndex("case_number"));
        final long createdOnMillis = cursor.getLong(cursor.getColumnIndex("created_on"));
        final Date createdOn = new Date(createdOnMillis);
        final long lastModifiedOnMillis = cursor.getLong(cursor.getColumnIndex("last_modified_on"));
        final Date lastModifiedOn = new Date(lastModifiedOnMillis);
        final boolean isRead = CursorUtils.readBoolean(cursor, "is_read");
        // The row stores the inverse of hasUnreadComments, so the value is flipped back here. A
        // summary written with unread comments is saved with is_read false, and reading false here
        // gives hasUnreadComments true again.
        final boolean hasUnreadComments = !isRead;
        final boolean isHidden = CursorUtils.readBoolean(cursor, "is_hidden");
        final String commentBody = cursor.getString(cursor.getColumnIndex("body"));
        final String createdId = cursor.getString(cursor.getColumnIndex("created_by"));
        // The comment's date reuses the row's last_modified_on column, the same value as
        // lastModifiedOn above. CaseSummariesWriter keeps no separate time for the latest comment.
        final long commentLastModifiedOn = cursor.getLong(cursor.getColumnIndex("last_modified_on"));
        final Date commentLastModifiedOnDate = new Date(commentLastModifiedOn);

        // A comment object is always built, even for a row where body and created_by were never
        // written.
        final CaseDetail latestComment = new CaseDetailImpl(commentBody, createdId, commentLastModifiedOnDate);

        return new CaseSummaryImpl(subjectId, commentId, caseNumber, createdOn, lastModifiedOn, hasUnreadComments, isHidden, latestComment);
    }

    /**
     * Maps every CaseRecord id to its is_hidden flag across the whole table. An empty table yields
     * an empty map rather than NotFoundException.
     */
    public static class HiddenFlagsQuery implements DatabaseQuery.QueryOperation {
        @Override
        public Object run(SQLiteDatabase db) throws Throwable {
            final Map<String, Boolean> hiddenFlags = new HashMap<>();

            // Try-with-resources closes the cursor even when reading a row throws.
            try (final Cursor cursor = SqlUtils.queryLogged(db,
                    "SELECT " + SqlUtils.joinColumns("id", "is_hidden") + " FROM " + "CaseRecord" + ";")) {
                while (cursor.moveToNext()) {
                    final String id = cursor.getString(cursor.getColumnIndex("id"));
                    final boolean isHidden = CursorUtils.readBoolean(cursor, "is_hidden");
                    hiddenFlags.put(id, isHidden);
                }
            }
            return hiddenFlags;
        }
    }

    /**
     * Writes only the is_hidden column, keyed on id, so no other CaseRecord column is among the
     * values passed to SqlUtils.upsert.
     */
    public static class CaseHiddenWriter implements TransactionTask.TransactionOperation {
        public final String caseId;
        public final boolean hidden;

        public CaseHiddenWriter(String caseId, boolean hidden) {
            this.caseId = caseId;
            this.hidden = hidden;
        }

        @Override
        public void run(SQLiteDatabase db) {
            final String caseId = this.caseId;
            final boolean hidden = this.hidden;

            final ContentValues vals = new ContentValues();
            vals.put("is_hidden", hidden);
            SqlUtils.upsert(db, "CaseRecord", vals, SqlUtils.equalsPlaceholder("id"), caseId);
        }
    }

    /**
     * Writes only last_read_on for the CaseRecord row with the given id. LastReadDatesQuery reads
     * that column back as epoch milliseconds.
     */
    public static class CaseLastReadWriter implements TransactionTask.TransactionOperation {
        public final String caseId;
        public final Date lastReadOn;

        public CaseLastReadWriter(String caseId, Date lastReadOn) {
            this.caseId = caseId;
            this.lastReadOn = lastReadOn;
        }

        @Override
        public void run(SQLiteDatabase db) {
            final String caseId = this.caseId;
            final Date lastReadOn = this.lastReadOn;

            final ContentValues vals = new ContentValues();
            vals.put("last_read_on", CursorUtils.toMillis(lastReadOn));
            SqlUtils.upsert(db, "CaseRecord", vals, SqlUtils.equalsPlaceholder("id"), caseId);
        }
    }

    /**
     * Maps every CaseRecord id to a Date built from last_read_on. Rows that no CaseLastReadWriter
     * has touched are included too. An empty table yields an empty map, not NotFoundException.
     */
    public static class LastReadDatesQuery implements DatabaseQuery.QueryOperation {
        @Override
        public Object run(SQLiteDatabase db) throws Throwable {
            final Map<String, Date> lastReadDates = new HashMap<>();

            try (final Cursor cursor = SqlUtils.queryLogged(db,
                    "SELECT " + SqlUtils.joinColumns("id", "last_read_on") + " FROM " + "CaseRecord" + ";")) {
                while (cursor.moveToNext()) {
                    final long lastReadOnMillis = cursor.getLong(cursor.getColumnIndex("last_read_on"));
                    final Date lastReadOn = new Date(lastReadOnMillis);
                    lastReadDates.put(cursor.getString(cursor.getColumnIndex("id")), lastReadOn);
                }
            }
            return lastReadDates;
        }
    }

    /**
     * Stores one feed page under the request's case and community: the paging URLs go into
     * CaseFeed, each element's actor into Actor, and each element into CaseFeedElement.
     */
    public static class CaseFeedWriter implements TransactionTask.TransactionOperation {
        public final String caseId;
        public final String communityId;
        public final CaseFeedPage page;

        /**
         * Only caseId and communityId are taken from the request; the page supplies everything
         * else.
         */
        public CaseFeedWriter(FeedRequest request, CaseFeedPage page) {
            this.caseId = request.caseId;
            this.communityId = request.communityId;
            this.page = page;
        }

        @Override
        public void run(SQLiteDatabase db) {
            final String caseId = this.caseId;
            final String communityId = this.communityId;
            final CaseFeedPage page = this.page;

            // The CaseFeed row is keyed by case_id_fk and community_id_fk together, matching the
            // table's composite primary key. So a later page for the same case and community
            // targets the same row and its URLs.
            final ContentValues feedVals = com.google.android.gms.internal.mlkit_vision_common.a_2.e("case_id_fk", caseId,
                    "community_id_fk", communityId);
            feedVals.put("current_page_url", page.getCurrentPageUrl());
            feedVals.put("next_page_url", page.getNextPageUrl());
            feedVals.put("updates_url", page.getUpdatesUrl());
            SqlUtils.upsert(db, "CaseFeed", feedVals,
                    SqlUtils.equalsPlaceholder("case_id_fk") + " AND " + SqlUtils.equalsPlaceholder("community_id_fk"),
                    caseId, communityId);

            // Elements are handled in page order. Each element's actor is written before the
            // element, so the element's actor_id_fk names an Actor row that CaseFeedQuery's join
            // can match.
            for (FeedElement element : this.page.getElements()) {
                // An element without an actor gets no Actor row and no actor_id_fk. CaseFeedQuery
                // joins on actor_id_fk = Actor.id, and a NULL never equals an id, so such elements
                // are not returned by that query.
                if (element.getActor() != null) {
                    final Actor actor = element.getActor();
                    final ContentValues actorVals = new ContentValues();
                    actorVals.put("id", actor.getId());
                    actorVals.put("type", actor.getType());
                    actorVals.put("title", actor.getTitle());
                    actorVals.put("company_name", actor.getCompanyName());
                    actorVals.put("display_name", actor.getDisplayName());
                    actorVals.put("first_name", actor.getFirstName());
                    actorVals.put("last_name", actor.getLastName());
                    actorVals.put("is_active", actor.isActive());
                    actorVals.put("is_in_this_community", actor.isInThisCommunity());
                    // Photo columns are set only when the actor has a photo. readPhoto later reads
                    // these same column names from the joined row.
                    if (actor.getPhoto() != null) {
                        actorVals.put("photo_url", actor.getPhoto().getPhotoUrl());
                        actorVals.put("photo_large_url", actor.getPhoto().getLargeUrl());
                        actorVals.put("photo_small_url", actor.getPhoto().getSmallUrl());
                        actorVals.put("photo_full_email_url", actor.getPhoto().getFullEmailUrl());
                        actorVals.put("photo_standard_email_url", actor.getPhoto().getStandardEmailUrl());
                        actorVals.put("photo_version_id", actor.getPhoto().getVersionId());
                    }
                    SqlUtils.upsert(db, "Actor", actorVals, SqlUtils.equalsPlaceholder("id"), actor.getId());
                }

                // Each element row is keyed by case, community and element id. Writing the same
                // element again for the same case and community therefore targets the same row.
                final ContentValues elementVals = com.google.android.gms.internal.mlkit_vision_common.a_2.e("case_id_fk",
                        this.caseId, "community_id_fk", this.communityId);
                if (element.getActor() != null) {
                    elementVals.put("actor_id_fk", element.getActor().getId());
                }
                elementVals.put("id", element.getId());
                elementVals.put("type", element.getType());
                // A null body leaves body_text and is_rich_text out of the values.
                if (element.getBody() != null) {
                    elementVals.put("body_text", element.getBody().getText());
                    elementVals.put("is_rich_text", element.getBody().isRichText());
                }
                elementVals.put("visibility", element.getVisibility());
                elementVals.put("url", element.getUrl());
                elementVals.put("photo_url", element.getPhotoUrl());
                elementVals.put("created_on", CursorUtils.toMillis(element.getCreatedOn()));
                elementVals.put("last_modified_on", CursorUtils.toMillis(element.getLastModifiedOn()));
                SqlUtils.upsert(db, "CaseFeedElement", elementVals,
                        SqlUtils.equalsPlaceholder("case_id_fk") + " AND " + SqlUtils.equalsPlaceholder("community_id_fk")
                                + " AND " + SqlUtils.equalsPlaceholder("id"),
                        this.caseId, this.communityId, element.getId());
            }
        }
    }

    /**
     * Loads the stored feed for a case: all its elements with their actors, newest first, plus the
     * paging URLs from CaseFeed. Throws NotFoundException when no CaseFeed row is found.
     */
    public static class CaseFeedQuery implements DatabaseQuery.QueryOperation {
        public final String caseId;

        /**
         * Only the case id is kept; the request's community id plays no part in this query.
         */
        public CaseFeedQuery(FeedRequest request) {
            this.caseId = request.caseId;
        }

        @Override
        public Object run(SQLiteDatabase db) throws Throwable {
            final String caseId = this.caseId;
            final String feedSql = com.google.android.gms.internal.mlkit_common.a_2.g("case_id_fk",
                    new StringBuilder("SELECT * FROM CaseFeed WHERE "), ";");
            // Feed elements joined with their actors, newest first
            final String elementsSql = "SELECT * FROM " + SqlUtils.joinColumns("CaseFeedElement", "Actor")
                    + " WHERE "
                    + (SqlUtils.qualify("CaseFeedElement", "actor_id_fk") + "=" + SqlUtils.qualify("Actor", "id"))
                    + " AND "
                    + SqlUtils.equalsPlaceholder(SqlUtils.qualify("CaseFeedElement", "case_id_fk"))
                    + " ORDER BY "
                    + SqlUtils.qualify("CaseFeedElement", "created_on")
                    + " DESC;";

            final ArrayList<FeedElement> elements = new ArrayList<>();
            // Elements are read before the feed row. They are therefore loaded even when the feed
            // row turns out to be missing and the query throws.
            try (final Cursor cursor = SqlUtils.queryLogged(db, elementsSql, caseId)) {
                while (cursor.moveToNext()) {
                    final CaseFeedImpl.FeedBodyImpl body = new CaseFeedImpl.FeedBodyImpl(
                            cursor.getString(cursor.getColumnIndex("body_text")),
                            CursorUtils.readBoolean(cursor, "is_rich_text"));
                    // Photo, actor and element are read from the same joined row in that order,
                    // and each result is passed into the next constructor.
                    elements.add(CaseMapper.readFeedElement(cursor, CaseMapper.readActor(cursor, CaseMapper.readPhoto(cursor)), body));
                }
            }

            CaseFeedImpl feed;
            try (final Cursor cursor = SqlUtils.queryLogged(db, feedSql, caseId)) {
                // With no row the feed stays null and NotFoundException follows below. Otherwise
                // the first row supplies the paging URLs.
                if (cursor.getCount() == 0) {
                    feed = null;
                } else {
                    cursor.moveToFirst();
                    feed = new CaseFeedImpl(cursor.getString(cursor.getColumnIndex("current_page_url")),
                            cursor.getString(cursor.getColumnIndex("next_page_url")),
                            cursor.getString(cursor.getColumnIndex("updates_url")), elements);
                }
            }
            if (feed == null) {
                throw new NotFoundException();
            }
            return feed;
        }
    }

    /**
     * Writes each summary into the CaseRecord row with the summary's id. Only summary columns are
     * put into the values, so case-only columns set by CaseWriter are not among them.
     */
    public static class CaseSummariesWriter implements TransactionTask.TransactionOperation {
        public final List<CaseSummary> summaries;

        public CaseSummariesWriter(List<CaseSummary> summaries) {
            this.summaries = summaries;
        }

        @Override
        public void run(SQLiteDatabase db) {
            for (CaseSummary summary : summaries) {
                final ContentValues vals = new ContentValues();
                vals.put("id", summary.getId());
                vals.put("case_number", summary.getCaseNumber());
                vals.put("subject", summary.getSubject());
                vals.put("created_on", CursorUtils.toMillis(summary.getCreatedOn()));
                vals.put("last_modified_on", CursorUtils.toMillis(summary.getLastModifiedOn()));
                vals.put("is_read", !summary.hasUnreadComments());
                vals.put("is_hidden", summary.isHidden());
                final CaseDetail latestComment = summary.getLatestComment();
                // The latest comment must be a CaseDetailImpl, because its body and createdBy
                // fields are read directly; any other CaseDetail implementation throws
                // ClassCastException here. The comment's date is not stored.
                if (latestComment != null) {
                    final CaseDetailImpl detail = (CaseDetailImpl) latestComment;
                    vals.put("body", detail.body);
                    vals.put("created_by", detail.createdBy);
                }
                SqlUtils.upsert(db, "CaseRecord", vals, SqlUtils.equalsPlaceholder("id"), summary.getId());
            }
        }
    }

    /**
     * Returns every CaseRecord row as a summary, most recently modified first, including rows
     * written only by CaseWriter. An empty table raises NotFoundException instead of returning an
     * empty list.
     */
    public static class CaseSummariesQuery implements DatabaseQuery.QueryOperation {
        @Override
        public Object run(SQLiteDatabase db) throws Throwable {
            final List<CaseSummary> summaries = new ArrayList<>();

            try (final Cursor cursor = SqlUtils.queryLogged(db, "SELECT * FROM CaseRecord ORDER BY last_modified_on DESC;")) {
                while (cursor.moveToNext()) {
                    summaries.add(CaseMapper.readComment(cursor));
                }
            }
            if (summaries.isEmpty()) {
                throw new NotFoundException();
            }
            return summaries;
        }
    }

    /**
     * Stores a full case: every CaseRecord column from the Case model under the request's case id,
     * then one CaseCustomField row per custom field.
     */
    public static class CaseWriter implements TransactionTask.TransactionOperation {
        public final String caseId;
        public final Case caseRecord;

        public CaseWriter(CaseRequest request, Case caseRecord) {
            this.caseId = request.caseId;
            this.caseRecord = caseRecord;
        }

        @Override
        public void run(SQLiteDatabase db) {
            final String caseId = this.caseId;
            final Case caseRecord = this.caseRecord;

            final ContentValues vals = new ContentValues();
            // The id comes from the request, not from the Case object, so the row is keyed by the
            // id that CaseQuery will later be asked for.
            vals.put("id", caseId);
            vals.put("is_deleted", caseRecord.isDeleted());
            vals.put("case_number", caseRecord.getCaseNumber());
            vals.put("contact_id", caseRecord.getContactId());
            vals.put("asset_id", caseRecord.getAssetId());
            vals.put("feed_item_id", caseRecord.getFeedItemId());
            vals.put("source_id", caseRecord.getSourceId());
            vals.put("community_id", caseRecord.getCommunityId());
            vals.put("supplied_name", caseRecord.getSuppliedName());
            vals.put("supplied_email", caseRecord.getSuppliedEmail());
            vals.put("type", caseRecord.getType());
            vals.put("record_type_id", caseRecord.getRecordTypeId());
            vals.put("status", caseRecord.getStatus());
            vals.put("reason", caseRecord.getReason());
            vals.put("subject", caseRecord.getSubject());
            vals.put("priority", caseRecord.getPriority());
            vals.put("description", caseRecord.getDescription());
            vals.put("is_closed", caseRecord.isClosed());
            vals.put("closed_on", CursorUtils.toMillis(caseRecord.getClosedOn()));
            vals.put("is_escalated", caseRecord.isEscalated());
            vals.put("has_comments_unread_by_owner", caseRecord.hasCommentsUnreadByOwner());
            vals.put("has_self_service_comments", caseRecord.hasSelfServiceComments());
            vals.put("owner_id", caseRecord.getOwnerId());
            vals.put("created_on", CursorUtils.toMillis(caseRecord.getCreatedOn()));
            vals.put("created_by", caseRecord.getCreatedBy());
            vals.put("last_modified_on", CursorUtils.toMillis(caseRecord.getLastModifiedOn()));
            vals.put("last_modified_by", caseRecord.getLastModifiedBy());
            vals.put("last_viewed_on", CursorUtils.toMillis(caseRecord.getLastViewedOn()));
            vals.put("last_referenced_on", CursorUtils.toMillis(caseRecord.getLastReferencedOn()));
            vals.put("creator_full_photo_url", caseRecord.getCreatorFullPhotoUrl());
            vals.put("creator_small_photo_url", caseRecord.getCreatorSmallPhotoUrl());
            vals.put("creator_name", caseRecord.getCreatorName());
            SqlUtils.upsert(db, "CaseRecord", vals, SqlUtils.equalsPlaceholder("id"), caseId);

            // Custom fields are written after the case row, so each case_id_fk refers to a
            // CaseRecord id that is already stored, as CaseCustomField's foreign key requires.
            // Keys missing from the map are not removed, so earlier values for them stay stored.
            for (Map.Entry<String, String> entry : this.caseRecord.getCustomFields().entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                // Each field row is keyed by case and key, matching the table's composite primary
                // key, so writing the same key again for a case targets the same row.
                final ContentValues fieldVals = com.google.android.gms.internal.mlkit_vision_common.a_2.e("case_id_fk",
                        this.caseId, "key", key);
                fieldVals.put("value", value);
                SqlUtils.upsert(db, "CaseCustomField", fieldVals,
                        SqlUtils.equalsPlaceholder("case_id_fk") + " AND " + SqlUtils.equalsPlaceholder("key"),
                        this.caseId, key);
            }
        }
    }

    /**
     * Loads one case by the request's case id, together with its custom fields. Throws
     * NotFoundException when no CaseRecord row matches.
     */
    public static class CaseQuery implements DatabaseQuery.QueryOperation {
        public final String caseId;

        public CaseQuery(CaseRequest request) {
            this.caseId = request.caseId;
        }

        @Override
        public Object run(SQLiteDatabase db) throws Throwable {
            final String caseId = this.caseId;
            final String caseSql = com.google.android.gms.internal.mlkit_common.a_2.g("id",
                    new StringBuilder("SELECT * FROM CaseRecord WHERE "), ";");
            final String customFieldsSql = com.google.android.gms.internal.mlkit_common.a_2.g("case_id_fk",
                    new StringBuilder("SELECT * FROM CaseCustomField WHERE "), ";");

            final HashMap<String, String> customFields = new HashMap<>();
            // Custom fields are loaded first because readCaseRecord needs the finished map. A case
            // with no stored fields gets an empty map, not null.
            try (final Cursor cursor = SqlUtils.queryLogged(db, customFieldsSql, caseId)) {
                while (cursor.moveToNext()) {
                    customFields.put(cursor.getString(cursor.getColumnIndex("key")),
                            cursor.getString(cursor.getColumnIndex("value")));
                }
            }

            Case caseRecord;
            try (final Cursor cursor = SqlUtils.queryLogged(db, caseSql, caseId)) {
                // Field rows alone do not count as a case: without a CaseRecord row the query
                // throws even when custom fields exist.
                if (cursor.getCount() == 0) {
                    caseRecord = null;
                } else {
                    cursor.moveToFirst();
                    caseRecord = CaseMapper.readCaseRecord(cursor, caseId, customFields);
                }
            }
            if (caseRecord == null) {
                throw new NotFoundException();
            }
            return caseRecord;
        }
    }
}
