/*
 * Declares a single inject method that receives a MainGcmJobService.
 */
package app.jobs;

import com.soltator.jobqueue.MainGcmJobService;

public interface GcmJobServiceInjector {
    void inject(MainGcmJobService service);
}
