/*
 * Helpers for '/'-separated paths and local files: summing the bytes under a directory tree,
 * joining and splitting path strings, counting a text file's lines and checking file names. The
 * methods share no state, and checkFilename is the throwing form of isValidFilename.
 */
package app.theme

import java.io.File
import java.io.FileReader
import java.io.LineNumberReader

object FileSizeCalculator {

    /**
     * 计算目录文件所占磁盘大小
     */
    fun directorySize(dir: File?): Long {
        // Null gives 0 and a file gives its own length. A directory sums its children recursively,
        // and a null listing counts as 0.
        return when {
            dir == null -> 0
            dir.isFile -> dir.length()
            else -> dir.listFiles()?.sumOf {
                if (it.isFile) {
                    it.length()
                } else {
                    directorySize(it)
                }
            } ?: 0L
        }
    }

    /**
     * 连接路径
     *
     * @param parentPath 父目录
     * @param filename 文件名称
     */
    fun joinPath(parentPath: String, filename: String): String {
        val builder = StringBuilder()
        // Adds '/' only when it is missing: "a" or "a/" plus "b" both give "a/b". An empty parent
        // also matches (-1 == -1), so the result is just "b".
        if (parentPath.lastIndexOf('/') == parentPath.length - 1) {
            builder.append(parentPath)
        } else {
            builder.append(parentPath).append('/')
        }
        return builder.append(filename).toString()
    }


    /**
     * 检查文件名是否合法的
     */
    fun checkFilename(name: String) {
        // Throws IllegalStateException naming the file when isValidFilename rejects it.
        check(isValidFilename(name)) { "$name is invalid filename" }
    }


    /**
     * 返回文件总行数
     */
    fun countLines(filePath: String): Int {
        return try {
            LineNumberReader(FileReader(filePath)).use {
                // Skipping to the end makes the reader count every line terminator, and the +1
                // counts the last line. An empty file therefore gives 1, and any failure gives -1.
                it.skip(Long.MAX_VALUE)
                it.lineNumber + 1
            }
        } catch (ex: Exception) {
            -1
        }
    }


    /**
     * 获取文件名
     * 例如 /distribution/image/  ------> image
     * 例如 distribution/image  ------> image
     */
    fun getLastSegment(path: String): String {
        val pathSeparator = '/'
        val lastSeparator = path.lastIndexOf(pathSeparator)
        // For "/distribution/image/" the last '/' is at 19 and the one before it at 13, so
        // substring(14, 19) gives "image". With no '/' at all, the whole string is returned.
        if (lastSeparator + 1 == path.length) {
            val pathWithoutSeparator = path.substring(0, lastSeparator)
            val lastSeparator2 = pathWithoutSeparator.lastIndexOf(pathSeparator) + 1
            return pathWithoutSeparator.substring(lastSeparator2, lastSeparator)
        }
        return path.substring(lastSeparator + 1)
    }

    /**
     * 获取父目录
     * 例如 /distribution/image/  ------> /distribution/
     * 例如 distribution/image  ------> distribution
     */
    fun getParentPath(path: String): String {
        var path2 = path
        val pathSeparator = '/'
        var lastSeparator = path2.lastIndexOf(pathSeparator)
        // "/distribution/image/" loses its trailing slash and is cut at 14, giving
        // "/distribution/". "distribution/image" is cut at 12, and a path with no '/' gives "".
        if (lastSeparator + 1 == path2.length) {
            path2 = path2.substring(0, lastSeparator)
            lastSeparator = path2.lastIndexOf(pathSeparator) + 1
        }
        // A file right under the root, "/a.jpg", has the root "/" as its parent.
        return if (lastSeparator == 0) "/" else path2.substring(0, lastSeparator.coerceAtLeast(0))
    }

    fun isValidFilename(name: String): Boolean {
        if (name.isNotEmpty()) {
            // Rejects empty names and any name containing \ / : * ? " < > |.
            val regexp = "[\\\\/:*?\"<>|]+".toRegex()
            return !regexp.containsMatchIn(name)
        }
        return false
    }
}
