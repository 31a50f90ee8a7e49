/*
 * Lazily created singleton over a fixed pool of three threads fed by an unbounded
 * PriorityBlockingQueue. A task runs at once while a thread is free. Only tasks waiting in the
 * queue are taken in Task priority order.
 */
package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务线程池
 */
public class TaskManager {

	private static final int POOL_SIZE = 3;

	private static TaskManager instance;
	private ThreadPoolExecutor mExecutor;

	private TaskManager() {
		mExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>());
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public void submit(Task task) {
		mExecutor.execute(task);
	}
}
