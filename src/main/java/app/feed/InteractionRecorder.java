/*
 * Keeps one weighted counter row per card view type. Each recorded interaction either creates that
 * row with weight 1, or raises the existing row's weight by one, and in both cases stamps the
 * current time.
 */
package app.feed;

import app.explore.SuperCardType;
import com.soltator.databasemanager.vivinomodels.WineBandInteraction;
import com.soltator.databasemanager.vivinomodels.WineBandInteractionDao;
import soltator.database.DatabaseHelper;

import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class InteractionRecorder {

	/**
	 * Static synchronized locks the class, so two calls through this method can't both find no row
	 * for a new view type and each insert one.
	 */
	public synchronized static void recordInteraction(SuperCardType viewType) {
    
	    QueryBuilder queryBuilder = DatabaseHelper.getWineBandInteractionDao2().queryBuilder();
	    WhereCondition condition = WineBandInteractionDao.Properties.ViewType.eq(viewType);
	    WhereCondition[] moreConditions = new WhereCondition[0];
	    queryBuilder.where(condition, moreConditions);
	    // Only the first matching row is read and updated; any further rows for the same type are
	    // left untouched.
	    queryBuilder.limit(1);
	    List<WineBandInteraction> interactions = queryBuilder.list();
	    WineBandInteraction interaction = null;
	    if (interactions.isEmpty()) {
	        interaction = new WineBandInteraction();
	        interaction.setViewType(viewType);
	        interaction.setWeight(1);
	        interaction.setLastInteracted(new Date());
			DatabaseHelper.getWineBandInteractionDao2().insert(interaction);
	    } else {
	    	interaction = interactions.get(0);
			interaction.setWeight(interaction.getWeight() + 1);
			interaction.setLastInteracted(new Date());
			interaction.update();
		}
	}
}
