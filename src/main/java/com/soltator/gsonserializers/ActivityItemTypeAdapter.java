/*
 * Turns one activity-feed JSON object into an ActivityItem whose attached object is typed by its
 * object_type and verb. The shared fields are first read as ActivityItemBase through the Gson
 * context and wrapped. Then the nested "object" member is deserialized into a backend model chosen
 * by object_type or, when object_type is absent, by verb. Each branch attaches that model with
 * setObject and in most cases fills object_id from the model only when the JSON left it at zero.
 * The user_vintage branch also queries the local greenDAO store, and the toplist branch hands the
 * parsed list to TopListStore before attaching it.
 */
package com.soltator.gsonserializers;


import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.WebContent;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;

import app.feed.TopListStore;

import java.lang.reflect.Type;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

/**
 * Acts as a Gson JsonDeserializer that returns an ActivityItem for every input; when no branch
 * matches the object_type and verb, the item has no attached object.
 */
public class ActivityItemTypeAdapter implements JsonDeserializer {
    @Override
    public Object deserialize( JsonElement json, Type type, JsonDeserializationContext context ) throws JsonParseException {
        // Going through the context applies whatever adapters the calling Gson instance has
        // registered for the fields of ActivityItemBase.
        ActivityItemBase item = context.deserialize( json, ActivityItemBase.class );

        ActivityItem actItem = new ActivityItem( item );

        // A zero subject_id counts as missing. When a subject object came along, its id fills the
        // gap; with no subject, the id stays zero.
        if ( item.subject_id == 0 ) {
            if ( item.subject != null ) {
                actItem.subject_id = item.subject.getId();
            }
        }

        if ( actItem.object_type != null ) {
            switch ( actItem.object_type ) {
                case user_vintage : {
                    // The fetched object must carry a vintage, because that vintage's id is the
                    // key for the local lookup below.
                    UserVintageBackend userVintage = ( UserVintageBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), UserVintageBackend.class );
                    // Copy the locally stored wishlist date onto the fetched user vintage
                    QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    // The two conditions select the row for the id from
                    // CoreApplication.getUserId() and this vintage id, and greenDAO's where
                    // combines them with AND.
                    WhereCondition userCondition = UserVintageDao.Properties.User_id.eq( CoreApplication.getUserId() );
                    WhereCondition[] vintageConditions = { UserVintageDao.Properties.Vintage_id.eq( userVintage.vintage.getId() ) };
                    builder.where( userCondition, vintageConditions );
                    // Capping the query at one row keeps unique() from failing when several local
                    // rows match. With no match it returns null, and the wishlist date from the
                    // server is kept.
                    builder.limit( 1 );
                    UserVintage local = builder.unique();
                    if ( local != null ) {
                        userVintage.setWishlisted_at( local.getWishlisted_at() );
                    }
                    actItem.setObject( userVintage );
                    // Each branch uses the same fallback: a nonzero object_id from the JSON wins,
                    // and otherwise the attached model's id is used.
                    if ( actItem.object_id == 0 ) {
                        actItem.object_id = userVintage.getId();
                    }
                    break;
                }
                case story : {
                    StoryBackend story = ( StoryBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), StoryBackend.class );
                    actItem.setObject( story );
                    if ( actItem.object_id == 0 ) {
                        actItem.object_id = story.id;
                    }
                    break;
                }
                case web_content : {
                    WebContent webItem = ( WebContent ) context.deserialize( json.getAsJsonObject().get( "object" ), WebContent.class );
                    actItem.setObject( webItem );
                    if ( actItem.object_id == 0 ) {
                        actItem.object_id = webItem.getId();
                    }
                    break;
                }
                case user : {
                    // A user object is attached only for the followed and recommended verbs. For
                    // any other verb the item keeps no object, and object_id is left as parsed.
                    if ( actItem.verb == ActivityVerb.followed || actItem.verb == ActivityVerb.recommended ) {
                        User user = ( UserBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), UserBackend.class );
                        actItem.setObject( user );
                        if ( actItem.object_id == 0 ) {
                            actItem.object_id = user.getId();
                        }
                    }
                    break;
                }
                case toplist : {
                    TopListBackend topList = ( TopListBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), TopListBackend.class );
                    // The top list goes to TopListStore.saveTopList before it is attached, so that
                    // call runs on every parse that meets a toplist item.
                    TopListStore.saveTopList( topList );
                    actItem.setObject( topList );
                    if ( actItem.object_id == 0 ) {
                        actItem.object_id = topList.getId();
                    }
                    break;
                }
                case vintage : {
                    VintageBackend vintage = ( VintageBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), VintageBackend.class );
                    actItem.setObject( vintage );
                    if ( actItem.object_id == 0 ) {
                        actItem.object_id = vintage.getId();
                    }
                    break;
                }
                case menu_scan : {
                    MenuScanFull menuScan = ( MenuScanFull ) context.deserialize( json.getAsJsonObject().get( "object" ), MenuScanFull.class );
                    actItem.setObject( menuScan );
                    if ( actItem.object_id == 0 ) {
                        actItem.object_id = menuScan.getId();
                    }
                    break;
                }
                case style : {
                    // Unlike the other branches, both style cases overwrite object_id without
                    // checking it. The leveled_up case takes the id from getLocal_id rather than
                    // getId.
                    if ( actItem.verb == ActivityVerb.leveled_up ) {
                        UserWineStyleBackend userWineStyleBackend = ( UserWineStyleBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), UserWineStyleBackend.class );
                        actItem.object_id = userWineStyleBackend.getLocal_id();
                        actItem.setObject( userWineStyleBackend );
                    } else if ( actItem.verb == ActivityVerb.reviewed || actItem.verb == ActivityVerb.recommended ) {
                        WineStyle wineStyle = ( WineStyleBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), WineStyleBackend.class );
                        actItem.object_id = wineStyle.getId();
                        actItem.setObject( wineStyle );
                    }
                    break;
                }
                // Object types without a case here are returned with no attached object.
                default:
                    break;
            }
        } else {
            // With no object_type, only two verbs attach an object: upgraded (a wine style) and
            // joined (a user). Other verbs leave the item as wrapped.
            if ( actItem.verb == ActivityVerb.upgraded ) {
                WineStyle wineStyle = ( WineStyleBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), WineStyleBackend.class );
                actItem.setObject( wineStyle );
                if ( actItem.object_id == 0 ) {
                    actItem.object_id = wineStyle.getId();
                }
            } else if ( actItem.verb == ActivityVerb.joined ) {
                User user = ( UserBackend ) context.deserialize( json.getAsJsonObject().get( "object" ), UserBackend.class );
                actItem.setObject( user );
                if ( actItem.object_id == 0 ) {
                    actItem.object_id = user.getId();
                }
            }
        }

        return actItem;
    }
}
