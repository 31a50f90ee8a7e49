/*
 * Runnable whose run calls doTask, ordered for a priority queue. compareTo returns the other
 * task's priority minus this one, so a priority 10 task compared with a priority 1 task gives -9
 * and sorts first.
 */
package tsou.lib.task;

/**
 * 后台任务，按优先级执行；子类实现 doTask()
 */
public abstract class Task implements Runnable, Comparable<Task> {

	public static final int TASK_PRIORITY_HEIGHT = 10;

	private int mPriority;

	public Task(int priority) {
		mPriority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	/** 优先级高的先执行 */
	@Override
	public int compareTo(Task another) {
		return another.mPriority - mPriority;
	}
}
