package helper

import android.content.Context
import android.net.Uri
import java.io.File

/** Where downloaded episodes are written: the app's external files, else its internal files. */
class FileHelper(private val context: Context) {

    private fun dir(): File? =
        (context.getExternalFilesDir("downloads") ?: File(context.filesDir, "downloads")).takeIf { it.isDirectory || it.mkdirs() }

    private fun name(url: String): String? = Uri.parse(url).lastPathSegment?.takeIf { it.isNotBlank() }

    fun getFile(url: String): File? = name(url)?.let { n -> dir()?.let { File(it, n) } }

    fun getTempFile(id: String, url: String): File? = name(url)?.let { n -> dir()?.let { File(it, "${id}_$n") } }
}
