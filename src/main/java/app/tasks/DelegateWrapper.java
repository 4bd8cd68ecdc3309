/*
 * Wraps one or two objects and forwards to them in different roles, depending on kind and on which
 * interface method is called. As a section wrapper, it forwards calls to the delegate section and
 * keeps a cached entry count in cachedValue. Mutating calls drop that cache, count fills it, and
 * takeEntry lowers it, so an emptied section can answer without asking the delegate. Elsewhere the
 * same two fields hold a config store and map key, a node reference and node holder, a request
 * bundle for an RPC client, or a pair to remove from a request tracker.
 */
package app.tasks;

import android.os.Bundle;
import android.util.Pair;

import async.PendingTask;
import async.TaskContinuation;

import app.util.color.FilterUtils;

import com.google.android.gms.internal.measurement.zzo;
import com.google.android.play.core.assetpacks.q2_2;
import com.google.android.play.core.assetpacks.u1_2;
import com.google.android.play.core.assetpacks.z_2;

import database.NodeReference;
import database.TypeMappingException;
import database.TypeToken2;

import inject.InstanceProvider;

import internal.ConstructorMarker;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import mapping.ClassMapper;

import measurement.ConfigStore;

import messaging.RequestTracker;

import nodes.NodeHolder;

import rpc.RpcClient;

import store.ApiClient;
import store.IcePackSection;
import store.PreviewOverlay;

public class DelegateWrapper implements IcePackSection, TaskContinuation, zzo, InstanceProvider {
    /**
     * Chooses the branch in toString (4) and then (1 chains an RPC request, any other kind clears
     * a tracker entry).
     */
    public final int kind;
    public Object delegate, cachedValue;

    public DelegateWrapper(IcePackSection section) {
        kind = 0;
        delegate = section;
    }

    /**
     * Unlike the three-argument constructor, this one stores the first argument as cachedValue and
     * the second as delegate.
     */
    public DelegateWrapper(Object o1, Object o2, int kind, ConstructorMarker marker) {
        this.kind = kind;
        cachedValue = o1;
        delegate = o2;
    }

    public DelegateWrapper(Object delegate, Object cachedValue, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.cachedValue = cachedValue;
    }

    @Override
    public void addItem(PreviewOverlay entry) {
        // Each mutation sets the cached count to null, so the next count call asks the delegate
        // again.
        cachedValue = null;
        ((IcePackSection) delegate).addItem(entry);
    }

    @Override
    public void clear() {
        cachedValue = null;
        ((IcePackSection) delegate).clear();
    }

    @Override
    public int count() {
        if ((Integer) cachedValue == null)
            cachedValue = ((IcePackSection) delegate).count();
        return (Integer) cachedValue;
    }

    @Override
    public int countFor(ApiClient key) {
        if (isExhausted()) // We saw the end the last time
            return 0;
        return ((IcePackSection) delegate).countFor(key);
    }

    @Override
    public boolean discardEntry(PreviewOverlay entry) {
        cachedValue = null;
        return ((IcePackSection) delegate).discardEntry(entry);
    }

    @Override
    public Long getCount(ApiClient key) {
        return ((IcePackSection) delegate).getCount(key);
    }

    @Override
    public Set getKeys(ApiClient key) {
        return ((IcePackSection) delegate).getKeys(key);
    }

    @Override
    public void insertEntry(PreviewOverlay entry) {
        cachedValue = null;
        ((IcePackSection) delegate).insertEntry(entry);
    }

    @Override
    public PreviewOverlay lookup(String name) {
        return ((IcePackSection) delegate).lookup(name);
    }

    @Override
    public void replaceEntry(PreviewOverlay oldEntry, PreviewOverlay newEntry) {
        cachedValue = null;
        ((IcePackSection) delegate).replaceEntry(oldEntry, newEntry);
    }

    @Override
    public boolean removeEntry(PreviewOverlay entry) {
        cachedValue = null;
        return ((IcePackSection) delegate).removeEntry(entry);
    }

    @Override
    public PreviewOverlay takeEntry(ApiClient key) {
        if (isExhausted()) // We saw the end the last time
            return null;
        PreviewOverlay entry = ((IcePackSection) delegate).takeEntry(key);
        // We will see the end next time if we're popping the last item
        if (entry != null && (Integer) cachedValue != null) {
            // Example: a cached count of 1 becomes 0 after this take, so the next takeEntry
            // returns null and countFor returns 0 without calling the delegate. With no cached
            // count, nothing is tracked.
            final int value = (Integer) cachedValue;
            cachedValue = value - 1;
        }
        return entry;
    }

    public boolean isExhausted() {
        // True only when a count is cached and has reached zero; an unknown count is not treated
        // as exhausted.
        return (Integer) cachedValue != null && (Integer) cachedValue == 0;
    }

    @Override
    public String zza(String key) {
        // Here cachedValue is a ConfigStore and delegate is the key of one of its property maps; a
        // missing map or a missing key both give null.
        final Map map = (Map) ((ConfigStore) cachedValue).propertyMaps.get((String) delegate);
        return map != null && map.containsKey(key) ? (String) map.get(key) : null;
    }

    @Override
    public Object zza() {
        return new z_2(((q2_2) delegate).a(), (u1_2) ((InstanceProvider) cachedValue).zza());
    }

    @Override
    public String toString() {
        switch (kind) {
            case 4:
                return "DataSnapshot { key = " + ((NodeReference) cachedValue).getKey() + ", value = " + ((NodeHolder) delegate).node.getValue(true) + " }";
            default:
                return super.toString();
        }
    }

    public Object readTypedValue(TypeToken2 typeIndicator) {
        Object value = ((NodeHolder) delegate).node.getValue();
        ConcurrentMap mappers = ClassMapper.mappers;
        // The target type is read from the generic superclass of the caller's TypeToken2 subclass.
        Type genericSuperclass = typeIndicator.getClass().getGenericSuperclass();
        if (!(genericSuperclass instanceof ParameterizedType)) {
            throw new TypeMappingException(androidx.appcompat.widget.a_2.e("Not a direct subclass of GenericTypeIndicator: ",
                    genericSuperclass));
        }
        ParameterizedType type = (ParameterizedType) genericSuperclass;
        // A longer subclass chain fails here, because its superclass is another subclass rather
        // than TypeToken2 itself.
        if (!type.getRawType().equals(TypeToken2.class)) {
            throw new TypeMappingException(androidx.appcompat.widget.a_2.e("Not a direct subclass of GenericTypeIndicator: ",
                    genericSuperclass));
        }
        // Converts the node's plain value to the first type argument, e.g. List<String> for a
        // subclass of TypeToken2<List<String>>.
        return ClassMapper.convert(value, type.getActualTypeArguments()[0]);
    }

    @Override
    public Object then(PendingTask task) {
        switch (kind) {
            case 1:
                final RpcClient client = (RpcClient) delegate;
                if (task.isSuccessful()) {
                    Bundle bundle = (Bundle) task.getResult();
                    // A second request with the stored bundle is sent only when the task succeeded
                    // and its bundle has the google.messenger key; otherwise the original task is
                    // passed on unchanged.
                    if (bundle != null && bundle.containsKey("google.messenger")) {
                        return client.sendRequest((Bundle) cachedValue).onSuccessTask(Runnable::run, FilterUtils.defaultInstance);
                    }
                }
                return task;
            default:
                final RequestTracker tracker = (RequestTracker) delegate;
                // Removes the stored pair while holding the tracker's monitor, then returns the
                // finished task unchanged.
                synchronized (tracker) {
                    tracker.pending.remove((Pair) cachedValue);
                    return task;
                }
        }
    }
}
