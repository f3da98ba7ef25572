/*
 * Stand-in for the SDK's native library behind JNIWrapper, which cannot be had here: the progress
 * tasks in a table, with the native return codes (0 success, -1 unknown task, -2 bad argument).
 */
package com.obvovan.ptouch.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNIWrapper {
	private static class Task {
		String name;
		List<ProgressTask.Callback> callbacks = new ArrayList<>();
		int total;
		int progress;
	}

	private static final Map<Integer, Task> tasks = new HashMap<>();
	private static int nextTaskId = 1;

	public static synchronized int ProgressRegisterTaskJNI(String name) {
		var task = new Task();
		task.name = name;
		tasks.put(nextTaskId, task);
		return nextTaskId++;
	}

	public static synchronized int ProgressAddCallBackJNI(int taskId, ProgressTask.Callback callback) {
		var task = tasks.get(taskId);
		if (task == null) {
			return -1;
		}
		task.callbacks.add(callback);
		return 0;
	}

	public static synchronized int ProgressSetTotalJNI(int taskId, int total) {
		var task = tasks.get(taskId);
		if (task == null) {
			return -1;
		}
		if (total < 0) {
			return -2;
		}
		task.total = total;
		return 0;
	}

	/** The total, or a negative code. */
	public static synchronized int ProgressGetTotalJNI(int taskId) {
		var task = tasks.get(taskId);
		return task == null ? -1 : task.total;
	}

	/** Adds the increment and tells each callback the task's name and its percentage of the total. */
	public static synchronized int ProgressUpdateProgressJNI(int taskId, int increment) {
		var task = tasks.get(taskId);
		if (task == null) {
			return -1;
		}
		if (increment < 0) {
			return -2;
		}
		task.progress += increment;
		for (var callback : task.callbacks) {
			callback.onProgress(task.name, task.total == 0 ? 0 : task.progress * 100 / task.total);
		}
		return 0;
	}

	public static synchronized int ProgressRemoveTaskJNI(int taskId) {
		return tasks.remove(taskId) == null ? -1 : 0;
	}
}
