package com.dalvavio.smsec.plugin.webfiltering;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/**
 * Allow and block list entries as the web filter parses and matches them.
 */
public class WebFilterListsTest {

    @Test
    public void wildcardEntriesMatchTheDomainAndItsSubdomainsPlainEntriesOnlyThemselves() {
        List<WebFilterHelper2.WebFilterListEntry> entries = WebFilterHelper2.parseWildcardEntries("*.casino.test\nNews.Test;10.0.0.0/8");
        assertTrue(WebFilterHelper2.matchesWildcard(entries, "casino.test"));
        assertTrue(WebFilterHelper2.matchesWildcard(entries, "www.casino.test"));
        assertTrue(WebFilterHelper2.matchesDomain(entries, "NEWS.test"));
        assertFalse(WebFilterHelper2.matchesDomain(entries, "sub.news.test"));
        assertFalse(WebFilterHelper2.matchesWildcard(entries, "10.1.2.3"));
        assertFalse(WebFilterHelper2.matchesWildcard(entries, null));
        assertTrue(WebFilterHelper2.matchesWildcard(WebFilterHelper2.parseWildcardEntries("*"), "any.test"));
    }
}
