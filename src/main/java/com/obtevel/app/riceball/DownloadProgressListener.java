/*
 * Callback that reports download progress as an int size.
 */
package com.obtevel.app.riceball;

/**
 * 文件下载进度
  *
 */
public interface DownloadProgressListener {
	void onDownloadSize(int size);
}
