package com.dalvavio.slam;

/**
 * Holder of a number option that Scanner.getConfigOption(short, Int) fills on the native side.
 */
final class Int {
}
