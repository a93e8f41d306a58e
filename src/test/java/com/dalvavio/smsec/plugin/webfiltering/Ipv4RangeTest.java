package com.dalvavio.smsec.plugin.webfiltering;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

/**
 * Allow and block list entries given as IP ranges (RFC 2317 notation).
 */
public class Ipv4RangeTest {

    @Test
    public void hostInsideAListedRangeMatches() throws Exception {
        List<AddressMatcher> ranges = Arrays.asList(Ipv4Range.parseIpv4Range("10.0.0.0/8"), Ipv4Range.parseIpv4Range("192.168.1.7"));
        assertTrue(Ipv4Range.isHostInList(ranges, "10.20.30.40"));
        assertTrue(Ipv4Range.isHostInList(ranges, "192.168.1.7"));
        assertFalse(Ipv4Range.isHostInList(ranges, "192.168.1.8"));
        assertFalse(Ipv4Range.isHostInList(ranges, "11.0.0.1"));
        assertFalse(Ipv4Range.isHostInList(ranges, null));
        assertFalse(Ipv4Range.parseIpv4Range("10.0.0.0/8").matches(InetAddress.getByName("::1")));
    }

    @Test
    public void rangeSyntaxIsChecked() {
        assertTrue(Ipv4Range.isValidIpv4Range("1.2.3.4/24"));
        assertFalse(Ipv4Range.isValidIpv4Range("8.8.8.8/33"));
        assertFalse(Ipv4Range.isValidIpv4Range("8.8.8"));
        assertFalse(Ipv4Range.isValidIpv4Range("256.1.1.1"));
        assertNull(Ipv4Range.parseIpv4Range("1.2.3.4/8/1"));
    }
}
