/*
 * Serializable holder of wine style, region and grape id lists.
 */
package app.search.taste

import java.io.Serializable

data class TasteProfileSearchData(
    val wineStyleIds: List<Long>,
    val regionIds: List<Long>,
    val grapeIds: List<Long>,
) : Serializable
