/*
 * Subclasses TypeToken so Gson can read the full generic type List<Card> at runtime.
 */
package app.json;

import com.google.gson.reflect.TypeToken;
import com.soltator.gsonserializers.BannerAdapter;
import com.soltator.jsonModels.Card;

import java.util.List;

public class CardListTypeToken
extends TypeToken<List<Card>>
{
	public CardListTypeToken(BannerAdapter bannerAdaptable)
	{
		super();
	}
}
