package app.feed;

import app.explore.SuperCardType;
import com.soltator.databasemanager.vivinomodels.WineBandInteraction;
import com.soltator.databasemanager.vivinomodels.WineBandInteractionDao;
import soltator.database.DatabaseHelper;

import java.util.Date;
import java.util.List;

public class InteractionRecorder {

	/**
	 * Synchronized static, so two concurrent calls cannot both find no row and each insert one for
	 * the same view type.
	 */
	public synchronized static void recordInteraction(SuperCardType viewType) {
    
	    l00.i_2 queryBuilder = DatabaseHelper.getWineBandInteractionDao2().queryBuilder();
	    l00.k_2 condition = WineBandInteractionDao.Properties.ViewType.a(viewType);
	    l00.k_2[] moreConditions = new l00.k_2[0];
	    queryBuilder.a.a(condition, moreConditions);
	    queryBuilder.j(1);
	    List<WineBandInteraction> interactions = queryBuilder.k();
	    WineBandInteraction interaction = null;
	    // Weight counts interactions for this view type. A new row starts at 1, and later calls
	    // add 1 and refresh the timestamp.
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
