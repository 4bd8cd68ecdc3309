/*
 * Runs as a task that logs under the dispatcher's tag and then asks the owner's workManager to
 * reschedule all work.
 */
package tasks;

import worklog.WorkLogger;

public class RescheduleTask implements Runnable {
	
	public final TaskDispatcher owner;
	
	public RescheduleTask(TaskDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		WorkLogger.get().log(TaskDispatcher.TAG, "onInitializeTasks(): Rescheduling work");
		owner.workManager.rescheduleWork();
	}
	
}
