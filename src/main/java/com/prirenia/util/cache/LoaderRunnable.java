package com.prirenia.util.cache;

import android.os.Message;

class LoaderRunnable implements Runnable {
	final ImageLoader loader;

	LoaderRunnable(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	public void run() {
		// Takes tasks first-in first-out, then waits for the next notify from ImageLoader.get.
		// Failed downloads (null bitmap) are still sent to the handler.
		while (loader.running) {
			while (loader.pendingTasks.size() > 0) {
				LoadTask task = loader.pendingTasks.remove(0);
				task.bitmap = BitmapDownloader.downloadAndCache(task.url);
				if (task.bitmap != null) {
					loader.memoryCache.put(task.url, task.bitmap);
				}

				if (loader.handler != null) {
					Message message = loader.handler.obtainMessage();
					message.obj = task;
					loader.handler.sendMessage(message);
				}
			}

			synchronized (this) {
				try {
					// Waits on this runnable, the same object ImageLoader.get notifies. A task added
					// since the list was last found empty is taken without waiting.
					if (loader.pendingTasks.isEmpty()) {
						wait();
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
	}
}
