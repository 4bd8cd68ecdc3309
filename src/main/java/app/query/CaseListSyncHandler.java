/*
 * Applies cached hidden flags to a case list: apply takes a map from case id to Boolean, updates
 * each listed case whose id is in it, and resolves with the same list.
 */
package app.query;

import java.util.List;
import java.util.Map;

import app.async.Deferred;
import norbedex.Cache;
import app.norbedex.CaseMapper;
import norbedex.DatabaseCache;
import database.Transaction;
import domain.CaseItem;
import app.functional.ValueTransformer;

public class CaseListSyncHandler implements ValueTransformer
{
	public final CaseListOperation.CaseListMapper owner;
	public final List items;   
		
	public CaseListSyncHandler(final CaseListOperation.CaseListMapper owner,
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
				// A null Boolean in the map fails when unboxed.
				if ((Boolean)result.get(caseId) == true) 
				{
					if(caseItem.isHidden())
					{
						// A case already hidden whose flag is true is left unchanged in memory;
						// when the check on its id passes, its cache entry is rewritten as not
						// hidden.
						if (com.google.common.collect.l_2.r(caseItem.getId()) == true)
						{
							final Cache cache = (Cache)owner.outer().key;
							final String id = caseItem.getId();
							final DatabaseCache cacheQuery = (DatabaseCache)cache;
							
							// Store the case as no longer hidden
							final Transaction.Builder transaction = new Transaction.Builder();
							final CaseMapper.CaseHiddenWriter writer = new CaseMapper.CaseHiddenWriter(id, false);
							transaction.operations.add(writer);
							// The transaction's promise is discarded, so the list resolves without
							// waiting for this write.
							transaction.build(cacheQuery.database);
						}	
					} else {
						caseItem.setHidden(true);
					}
				} else {
					caseItem.setHidden(false);
				} 
			} 
		}
		return Deferred.resolvedWith(items);
	}
}
