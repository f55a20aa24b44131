package app.task;

import app.thread.looper.LooperHandler;

/**
 * Runs a sync task on a looper thread. Each post queues one SyncRunnable, which runs the task
 * from its first attempt.
 */
final class SyncController {
	private final LooperHandler mHandler;
	private final Runnable mSyncTask;

	SyncController(LooperHandler handler, Runnable syncTask) {
		mHandler = handler;
		mSyncTask = syncTask;
	}

	void post() {
		mHandler.post(new SyncRunnable(this));
	}

	private void sync(int attempt) {
		mSyncTask.run();
	}

	// Accessor under the name SyncRunnable calls (the compiler's name for the nested-class bridge).
	static void access$2000(SyncController controller, int attempt) {
		controller.sync(attempt);
	}
}
