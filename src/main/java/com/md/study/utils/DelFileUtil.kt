/*
 * Deletes a directory tree and ignores whether the deletion succeeded.
 */
package com.md.study.utils

import java.io.File

object DelFileUtil {
    //删除文件夹及其内容
    fun deleteDir(path: String) {
        File(path).deleteRecursively()
    }
}
