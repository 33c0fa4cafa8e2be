/*
 * FileProvider subclass that adds no behavior of its own and only provides a distinct provider
 * type.
 */
package com.lannonex.activity.utils.update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
