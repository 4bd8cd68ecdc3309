/*
 * Holds merchant-filter state in a ViewModel: a LiveData map of merchants keyed by id, two
 * selection sets and a cached thread pool for background work. The map starts as an empty map
 * rather than null, so observers can read it before anything is loaded. A static helper converts
 * string ids to Long values through a shared parser.
 */
package com.soltator.fragments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.databasemanager.vivinomodels.Merchant;

import app.listeners2.ValueMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class FilterMerchantViewModel extends ViewModel {

    public final ExecutorService executor;
    public final MutableLiveData<Map<Long, Merchant>> merchantsLiveData;
    public final Set<Long> selectedMerchantIds;
    public final Set<Merchant> selectedMerchants;

    public FilterMerchantViewModel() {
        executor = Executors.newCachedThreadPool();
        selectedMerchants = new HashSet<>();
        merchantsLiveData = new MutableLiveData<>(new HashMap<>());
        selectedMerchantIds = new HashSet<>();
    }

    public static List<Long> toLongIds(final List<String> ids) {
        // Each string passes through LONG_PARSER in order, so the result has the same size and
        // order as the input; the cast only changes the static type of the collected list.
        return (List<Long>) ids.stream().map(ValueMapper.LONG_PARSER).collect(Collectors.toList());
    }

    public interface MerchantListener {
    }

}
