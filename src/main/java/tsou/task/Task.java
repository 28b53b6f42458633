package tsou.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 后台任务：由 TaskManager 在工作线程中执行，优先级高的先执行，同优先级按提交顺序执行
 */
public abstract class Task implements Runnable, Comparable<Task> {
	/** 普通优先级 */
	public static final int TASK_PRIORITY_NORMAL = 10;
	/** 高优先级 */
	public static final int TASK_PRIORITY_HIGH = 20;

	private static final AtomicLong sSequence = new AtomicLong();

	private int mPriority;
	private long mSequence;

	public Task(int priority) {
		mPriority = priority;
		mSequence = sSequence.getAndIncrement();
	}

	/** 在工作线程中执行的任务内容 */
	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task another) {
		if (mPriority != another.mPriority) {
			return mPriority > another.mPriority ? -1 : 1;
		}
		return mSequence < another.mSequence ? -1 : (mSequence == another.mSequence ? 0 : 1);
	}
}
