package tsou.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务管理：在后台线程池中按优先级执行 Task
 */
public class TaskManager {
	private static final int THREAD_COUNT = 3;

	private static TaskManager sInstance;

	private ThreadPoolExecutor mExecutor;

	private TaskManager() {
		ThreadFactory threadFactory = new ThreadFactory() {
			private final AtomicInteger mCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "TaskManager #" + mCount.getAndIncrement());
				thread.setDaemon(true);
				return thread;
			}
		};
		// 线程池满时，排队的任务按优先级取出
		mExecutor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 0L, TimeUnit.MILLISECONDS,
				new PriorityBlockingQueue<Runnable>(), threadFactory);
	}

	public static synchronized TaskManager getInstance() {
		if (sInstance == null) {
			sInstance = new TaskManager();
		}
		return sInstance;
	}

	/** 提交任务，在后台线程中执行其 doTask() */
	public void submit(Task task) {
		mExecutor.execute(task);
	}
}
