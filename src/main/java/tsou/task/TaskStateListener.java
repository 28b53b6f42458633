/*
 * Declares a single no-argument callback, onFinished, for implementers.
 */
package tsou.task;

public interface TaskStateListener {
	void onFinished();
}
