/*
 * Consumer whose kind sets its use. Kind 0 starts the received Intent from a splash activity.
 * Other kinds copy each received map entry into a LinkedHashMap target, which keeps the order in
 * which keys arrived.
 */
package app.listeners2;

import android.content.Intent;

import com.soltator.activities.SplashActivity;
import com.soltator.databasemanager.othermodels.FlavorGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ResultConsumer(Object targety, int requestCode) {
        kind = requestCode;
        target = targety;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0:
                ((SplashActivity) target).startActivity((Intent) param);
                break;
            default:
                LinkedHashMap targetMap = (LinkedHashMap) target;
                Map.Entry entry = (Map.Entry) param;
                // A repeated key replaces the earlier list but keeps its first position in the
                // map's order.
                targetMap.put((FlavorGroup) entry.getKey(), (ArrayList) entry.getValue());
                break;
        }
    }
}
