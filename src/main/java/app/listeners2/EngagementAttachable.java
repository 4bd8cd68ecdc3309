/*
 * Contract for objects that can be bound to an engagement base activity through a single attach
 * call.
 */
package app.listeners2;

import com.soltator.activities.EngagementBaseActivity;

public interface EngagementAttachable {
    void attachTo(EngagementBaseActivity engagementBaseActivity);
}
