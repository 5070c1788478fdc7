/*
 * Subclass of FileProvider that adds no members and keeps all inherited behavior.
 */
package com.selrelin.jiading.utils.file;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
