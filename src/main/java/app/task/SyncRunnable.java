/*
 * A Runnable that syncs its stored SyncController by calling SyncController.runSync with 0.
 */
package app.task;

final class SyncRunnable implements Runnable {
	private final SyncController mSyncController;

	SyncRunnable(SyncController syncController) {
		mSyncController = syncController;
	}

	@Override
	public final void run() {
		SyncController.runSync(mSyncController, 0);
	}
}
