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

	static void runSync(SyncController controller, int attempt) {
		controller.sync(attempt);
	}
}
