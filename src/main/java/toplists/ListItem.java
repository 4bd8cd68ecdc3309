/*
 * Common row type for the top lists adapter; adds no members.
 */
package toplists;

import listadapter.AdapterItem;

public interface ListItem extends AdapterItem {

}
