// Stand-in for com.brandongogetap:stickyheaders (not served by the registry): the called members only.
package com.brandongogetap.stickyheaders.exposed;

/**
 * Stand-in for the library's header handler type: the holder of the list that StickyLayoutManager
 * is given. The stand-in layout manager pins no headers, so it calls nothing on it.
 */
public interface StickyHeaderHandler {
}
