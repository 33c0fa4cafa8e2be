/*
 * Empty FileProvider subclass; all URI handling comes from the support-library FileProvider.
 */
package com.cyralin.uicore.downloadManager;

import android.support.v4.content.FileProvider;

public class DownloadFileProvider extends FileProvider {
}
