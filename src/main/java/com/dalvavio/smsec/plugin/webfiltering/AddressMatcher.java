/*
 * Declares one test of whether a given InetAddress matches.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import java.net.InetAddress;

public interface AddressMatcher {

    boolean matches(InetAddress adr);

}
