/*
 * Guesses the character encoding of a byte array, taking zxing decode hints. An explicit
 * CHARACTER_SET hint wins; otherwise a leading UTF-16 byte order mark is checked. Then a single
 * pass over the bytes tests them against UTF-8, ISO-8859-1 and Shift_JIS at once, dropping each
 * candidate as soon as a byte breaks its rules. The surviving candidates and a few counts gathered
 * during the pass pick the result, with the JVM default charset as the last resort. The charset
 * lookups done once in the static block decide whether Shift_JIS can be a candidate at all.
 */
package app.charset;

import com.google.zxing.DecodeHintType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

public final class CharacterSetDetector {
    private static final Charset defaultCharset;
    public static final Charset shiftJisCharset;
    /**
     * True when the platform default charset is Shift_JIS or EUC-JP; it lets Shift_JIS win later
     * even with weak evidence from the bytes.
     */
    private static final boolean japaneseIsDefault;
    public static final Charset gb2312Charset;
    private static final Charset eucJpCharset;

    static {
        defaultCharset = Charset.defaultCharset();

        Charset m_shiftJisCharset;
        Charset m_gb2312Charset;
        Charset m_eucjpCharset;
        boolean m_japaneseIsDefault;

        // Each lookup falls back to null when the runtime lacks that charset, so users of the
        // public fields must handle null; a null Shift_JIS removes it as a candidate in detect.
        try {
            m_shiftJisCharset = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException e) {
            m_shiftJisCharset = null;
        }
        shiftJisCharset = m_shiftJisCharset;

        try {
            m_gb2312Charset = Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {
            m_gb2312Charset = null;
        }
        gb2312Charset = m_gb2312Charset;

        try {
            m_eucjpCharset = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException e) {
            m_eucjpCharset = null;
        }
        eucJpCharset = m_eucjpCharset;

        m_japaneseIsDefault = ((shiftJisCharset != null && shiftJisCharset.equals(defaultCharset)) ||
                (eucJpCharset != null && eucJpCharset.equals(defaultCharset)));
        japaneseIsDefault = m_japaneseIsDefault;
    }

    /**
     * A hint is used by name without looking at the bytes, and Charset.forName throws if the
     * runtime does not know that name.
     */
    public static Charset detect(byte[] bytes, Map<DecodeHintType, ?> hints) {


        if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {

            return Charset.forName(hints.get(DecodeHintType.CHARACTER_SET).toString());
        }


        // Only arrays longer than two bytes are checked for a UTF-16 mark; either byte order
        // yields UTF_16, whose decoder reads the mark to pick the order.
        if (bytes.length > 2) {
            byte b0 = bytes[0];
            byte b1 = bytes[1];

            if (b0 == (byte) 0xFE && b1 == (byte) 0xFF) { // UTF-16BE BOM
                return StandardCharsets.UTF_16;
            } else if (b0 == (byte) 0xFF && b1 == (byte) 0xFE) { // UTF-16LE BOM
                return StandardCharsets.UTF_16;
            }
        }

        int length = bytes.length;

        boolean canBeISO88591 = true;
        boolean canBeShiftJIS = shiftJisCharset != null;
        boolean canBeUTF8 = true;

        // The UTF-8 mark EF BB BF counts only when at least one more byte follows it.
        boolean utf8bom = bytes.length > 3 &&
                bytes[0] == (byte) 0xEF &&
                bytes[1] == (byte) 0xBB &&
                bytes[2] == (byte) 0xBF;

        int maybeSingleByteKatakanaCount = 0;

        int sjisBytesLeft = 0;
        int utf8BytesLeft = 0;

        int sjisDoubleBytePairsCur = 0;
        int sjisDoubleBytePairsMax = 0;
        int sjisKatakanaCur = 0;
        int sjisKatakanaMax = 0;

        int utf2Bytes = 0;
        int utf3Bytes = 0;
        int utf4Bytes = 0;

        // Counts bytes in 0xA0–0xBF plus 0xD7 and 0xF7, Latin-1 symbols that are rare in text;
        // many of them make ISO-8859-1 less likely in the final choice.
        int latin1LikePairsSofar = 0;

        // The scan stops early once all three candidates have been ruled out.
        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {

            int value = bytes[i] & 0xFF;

            if (canBeUTF8) {
                if (utf8BytesLeft > 0) {
                    if ((bytes[i] & 0x80) != 0) {
                        utf8BytesLeft--;
                    } else {
                        canBeUTF8 = false;
                    }
                } else {
                    // A lead byte's top bits give the sequence length: 110xxxxx expects one
                    // continuation, 1110xxxx two, 11110xxx three, while 11111xxx or a bare
                    // 10xxxxxx is invalid. For example 0xE3 adds two to utf8BytesLeft and counts
                    // one three-byte sequence, and each later byte with its high bit set is taken
                    // as a continuation.
                    if ((bytes[i] & 0x80) == 0) {
                        // single-byte ASCII, nothing to track
                    } else if ((bytes[i] & 0x40) == 0) {
                        canBeUTF8 = false;
                    } else {

                        utf8BytesLeft++;
                        if ((bytes[i] & 0x20) == 0) {
                            utf2Bytes++;

                        } else {

                            utf8BytesLeft++;
                            if ((bytes[i] & 0x10) == 0) {
                                utf3Bytes++;

                            } else {
                                utf8BytesLeft++;
                                if ((bytes[i] & 0x08) == 0) {
                                    utf4Bytes++;

                                } else {
                                    canBeUTF8 = false;
                                }
                            }
                        }
                    }
                }
            }

            if (canBeISO88591) {
                // Bytes 0x80–0x9F are C1 control codes, which rule out ISO-8859-1.
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                } else if (value > 0x9F) {
                    if (value < 0xC0 || value == 0xD7 || value == 0xF7) {

                        latin1LikePairsSofar++;
                    }

                }
            }

            if (canBeShiftJIS) {
                // A Shift_JIS trail byte must lie in 0x40–0xFC and must not be 0x7F.
                if (sjisBytesLeft > 0) {
                    if (value < 0x40 || value == 0x7F || value > 0xFC) {
                        canBeShiftJIS = false;
                    } else {
                        sjisBytesLeft--;
                    }
                } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                    canBeShiftJIS = false;
                } else if (value > 0xA0 && value < 0xE0) {

                    // Bytes 0xA1–0xDF are single-byte half-width katakana. The Cur/Max pairs track
                    // the longest unbroken run of these and of double-byte characters, and each
                    // run is reset by the other kind or by ASCII.
                    maybeSingleByteKatakanaCount++;

                    sjisKatakanaCur++;
                    if (sjisKatakanaCur > sjisKatakanaMax) {
                        sjisKatakanaMax = sjisKatakanaCur;
                    }

                    sjisDoubleBytePairsCur = 0;
                } else if (value > 0x7F) {

                    // Bytes 0x81–0x9F and 0xE0–0xEF are lead bytes that expect exactly one trail
                    // byte.
                    sjisBytesLeft++;

                    sjisDoubleBytePairsCur++;
                    if (sjisDoubleBytePairsCur > sjisDoubleBytePairsMax) {
                        sjisDoubleBytePairsMax = sjisDoubleBytePairsCur;
                    }

                    sjisKatakanaCur = 0;
                } else {
                    sjisDoubleBytePairsCur = 0;
                    sjisKatakanaCur = 0;
                }
            }
        }

        // A sequence cut off by the end of the data rules out that encoding.
        if (canBeUTF8 && utf8BytesLeft > 0) {
            canBeUTF8 = false;
        }
        if (canBeShiftJIS && sjisBytesLeft > 0) {
            canBeShiftJIS = false;
        }

        // UTF-8 wins only with real evidence, a BOM or at least one multi-byte sequence, so pure
        // ASCII falls through to the later branches.
        if (canBeUTF8 && (utf8bom || utf2Bytes + utf3Bytes + utf4Bytes > 0)) {
            return StandardCharsets.UTF_8;

        } else if (canBeShiftJIS && (japaneseIsDefault ||

                sjisKatakanaMax >= 3 ||

                sjisDoubleBytePairsMax >= 3)) {
            return shiftJisCharset;

        } else if (canBeISO88591 && canBeShiftJIS) {

            // When both single-byte readings fit, ISO-8859-1 is chosen unless the only katakana
            // were one run of exactly two. It also needs Latin-1 symbol bytes to stay under a
            // tenth of the length: 2 such bytes in 30 gives 20 < 30 and ISO-8859-1, while 3 in 30
            // gives 30 and Shift_JIS.
            if ((sjisKatakanaMax != 2 || maybeSingleByteKatakanaCount != 2) &&

                    latin1LikePairsSofar * 10 < length) {
                return StandardCharsets.ISO_8859_1;
            }
            return shiftJisCharset;

        } else if (canBeISO88591) {
            return StandardCharsets.ISO_8859_1;

        } else if (canBeShiftJIS) {
            return shiftJisCharset;

        } else if (canBeUTF8) {
            return StandardCharsets.UTF_8;

        } else {
            // Reached only when every candidate has been ruled out.
            return defaultCharset;
        }
    }


}
