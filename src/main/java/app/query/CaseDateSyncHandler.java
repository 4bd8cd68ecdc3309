/*
 * Finishes the stale-marking step of a case list: apply takes a map from case id to cached date,
 * sets each listed case's stale flag with CaseStaleMapper.isStale, and resolves with the same list
 * it was given.
 */
package app.query;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.async.Deferred;
import common.Dates;
import domain.CaseItem;
import app.functional.ValueTransformer;

public class CaseDateSyncHandler implements ValueTransformer
{
	public final CaseListOperation.CaseStaleMapper owner;
	public final List items;    
		
	public CaseDateSyncHandler(final CaseListOperation.CaseStaleMapper owner,
							   final List items) {
		this.owner = owner;
		this.items = items;  
	} 
	
	@Override
	public Object apply(final Object value) {
		final Map result = (Map)value;
		for (final CaseItem caseItem : (List<CaseItem>)items) {
			final String caseId = caseItem.getId();
			if (result.containsKey(caseId) == true) {
				caseItem.setStale(CaseListOperation.CaseStaleMapper.isStale(owner, caseItem, (Date)result.get(caseId)));
			} else {
				// A case with no cached date is judged against Dates.DEFAULT instead of being
				// skipped.
				caseItem.setStale(CaseListOperation.CaseStaleMapper.isStale(owner, caseItem, Dates.DEFAULT));
			} 
		}
		return Deferred.resolvedWith(items);
	}
}
