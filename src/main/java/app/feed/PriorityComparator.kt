package app.feed

import com.soltator.restmanager.vivinomodels.ContentWidget
import util.NetworkUtils

/**
 * Orders widgets by priority; both widgets and their priorities must be non-null or this throws.
 */
class PriorityComparator : Comparator<ContentWidget> {
    override fun compare(content1: ContentWidget?, content2: ContentWidget?): Int {
        return NetworkUtils.compare(content1!!.priority!!, content2!!.priority!!)
    }
}
