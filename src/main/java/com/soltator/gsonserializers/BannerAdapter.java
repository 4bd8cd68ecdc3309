/*
 * Deserializes a banner into a Banner. For wine promotions it also parses the cards listed under
 * payload.cards and records image data for each card's vintage. The other known banner types need
 * nothing beyond the base fields. A missing or unmapped type is logged, but the banner is still
 * returned.
 */
package com.soltator.gsonserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerBase;
import com.soltator.jsonModels.Card;

import app.json.CardListTypeToken;

import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;

import app.injection.ApiConfig;

import java.lang.reflect.Type;
import java.util.List;

public class BannerAdapter implements JsonDeserializer {
    @Override
    public Object deserialize( JsonElement json, Type type, JsonDeserializationContext context ) throws JsonParseException {
        BannerBase banner = context.deserialize( json, BannerBase.class );
        Banner b = new Banner( banner );
        if ( b.type != null ) {
            switch ( b.type ){
                case BAND_PROMO:
                    break;
                case WINE_PROMO:
                    try {
                        JsonElement payload = json.getAsJsonObject().get( "payload" );
                        // The list type comes from CardListTypeToken. The cards are parsed with
                        // ApiConfig.gson rather than the context, so that instance's adapters
                        // apply to them.
                        Type cardType = new CardListTypeToken( this ).getType();
                        JsonArray jCards = payload.getAsJsonObject().get( "cards" ).getAsJsonArray();
                        List<Card> cards = ApiConfig.gson.fromJson( jCards, cardType );
                        b.setCards( cards );
                        // A card with a user vintage goes through UserVintageUris, and any plain
                        // vintage beside it is skipped. A card with neither is left alone. If an
                        // exception is thrown in this loop, the cards are already set on the
                        // banner but the remaining cards are not processed.
                        for ( Card card : cards ) {
                            if ( card.user_vintage != null ) {
                                UserVintageUris.saveDefault( card.user_vintage );
                            }else if( card.vintage != null ) {
                                ImageUriResolver.saveVintageBackend( card.vintage, false );
                            }
                        }
                    } catch ( Exception e ) {
                        // A malformed payload is ignored and the banner is returned as parsed so far
                    }
                    break;
                case DEAL_SUBSCRIBE:
                    break;
                case SURVEY:
                    break;
                default :
                    CoreApplication.instance.logError("BannerAdapter", "Non mapped BannerType");
            }
        }else{
            // A null type and an unmapped type log the same message.
            CoreApplication.instance.logError("BannerAdapter", "Non mapped BannerType");
        }
        return b;
    }
}
