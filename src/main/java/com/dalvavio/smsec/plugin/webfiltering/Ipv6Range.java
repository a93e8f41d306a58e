/*
 * Checks IPv6 addresses against address/prefix ranges and validates range strings before they are
 * parsed. The constructor resolves the address and builds a prefix mask and a masked network value
 * as BigIntegers. matches applies the same mask to a candidate address and compares the result
 * with that network. Validation is purely textual and separate from parsing.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Ipv6Range implements AddressMatcher {

    private static final byte[] ALL_ONES_BYTES = new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private static final BigInteger ALL_ONES = new BigInteger(ALL_ONES_BYTES);

    private final InetAddress address;

    private final BigInteger network;
    private final BigInteger mask;
    private final BigInteger addressValue;

    public Ipv6Range(String ip, int maskBits) throws UnknownHostException {
        address = InetAddress.getByName(ip);
        int shift = 128 - maskBits;
        // A prefix of 0 gives a zero mask and a zero network, so every IPv6 address matches; a
        // prefix of 128 shifts by 0 and keeps the full mask.
        mask = maskBits == 0 ? BigInteger.ZERO : ALL_ONES.shiftRight(shift).shiftLeft(shift);
        addressValue = toBigInteger(address);
        // The network is stored already masked, so matches only needs to mask the candidate before
        // comparing.
        network = addressValue.and(mask);
    }

    /**
     * Parses an IPv6 range from a string in address/prefix notation.
     *
     * @param ipv6range an IPv6 range description
     * @return the Ipv6Range or null, if the IPv6 range could not be resolved
     */
    public static Ipv6Range parseIpv6Range(String ipv6range) {
        String[] range = ipv6range.split("/");
        // With no slash, the range is a single host with a 128-bit prefix.
        if (range.length == 1) {
            try {
                return new Ipv6Range(range[0], 128);
            } catch (UnknownHostException e) {
                return null;
            }
        } else if (range.length == 2) {
            // Only UnknownHostException is turned into null; a prefix that is not a number still
            // throws NumberFormatException from here.
            int mask = Integer.parseInt(range[1]);
            try {
                return new Ipv6Range(range[0], mask);
            } catch (UnknownHostException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static BigInteger toBigInteger(InetAddress address) {
        // BigInteger reads the bytes as big-endian two's complement, so addresses with the top bit
        // set become negative; the mask and network use the same encoding, so AND and equals still
        // compare bit for bit.
        return new BigInteger(address.getAddress());
    }

    public static boolean isValidIpv6Range(String ipv6range) {
        if (ipv6range == null || ipv6range.isEmpty()) {
            return false;
        }
        String[] range = ipv6range.split("/");
        if (range.length > 2) {
            return false;
        }

        int firstColonIndex = range[0].indexOf(':');
        int lastColonIndex = range[0].lastIndexOf(':');
        // At least two colons are needed, so "::1" passes but "a:b" with a single colon is
        // rejected.
        if (firstColonIndex < 0 || firstColonIndex == lastColonIndex) {
            return false;
        }

        String[] ipv6Groups = range[0].split(":");
        if (ipv6Groups.length > 8) {
            return false;
        }

        try {
            for (String group : ipv6Groups) {
                // Empty groups come from "::" compression, as in "fe80::1", which splits into
                // "fe80", "" and "1", and they are skipped rather than counted as errors.
                if (group.isEmpty()) {
                    continue;
                }
                int num = Integer.parseInt(group, 16);
                if (num < 0 || num > 0xffff) {
                    return false;
                }
            }
            if (range.length == 2) {
                int mask = Integer.parseInt(range[1]);
                if (mask < 0 || mask > 128) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean matches(InetAddress value) {
        // An IPv4 address never matches an IPv6 range, even when it has the same bits.
        return value instanceof Inet6Address && toBigInteger(value).and(mask).equals(network);
    }
}
