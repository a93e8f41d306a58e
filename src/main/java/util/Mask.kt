package util

/**
 * Masks a value for the trace log: the first and the last character stay, every other character
 * becomes '*'. Values of up to two characters are masked completely.
 */
fun String.mask(): String =
    if (length <= 2) "*".repeat(length) else first() + "*".repeat(length - 2) + last()
