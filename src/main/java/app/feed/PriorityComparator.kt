/*
 * Orders widgets by ascending priority; both widgets and their priorities must be non-null.
 */
package app.feed

import com.soltator.restmanager.vivinomodels.ContentWidget

class PriorityComparator : Comparator<ContentWidget> {
    override fun compare(content1: ContentWidget?, content2: ContentWidget?): Int {
        return content1!!.priority!!.compareTo(content2!!.priority!!)
    }
}
