/*
 * Finds LZ matches with hash chains: for each cyclic slot, chain holds the previous position that
 * had the same 4-byte hash, so following it from the 4-byte table visits older candidates, newest
 * first. getNextSymbols links the current position into its chain and reports the short 2- and
 * 3-byte hash matches. It then walks the chain for up to depthLimit steps, collecting ever longer
 * matches; skip only links positions.
 */
package compression.lzma;

import org.tukaani.xz.ArrayCache;

/**
 * Hash chain match finder.
 */
final class HcEncoder extends LzEncoder {
    private final int cyclicSize;
    private int cyclicPos = -1;
    private int readPos;

    private final BasicSettingsEntry matches;

    private final HashChainTable hash;
    private final int[] chain;

    private final int depthLimit;

    /**
     * Creates a new hash chain match finder
     *
     * @param depthLimit  match finder search depth limit; a default is derived if not positive
     */
    HcEncoder(int dictSize, int beforeSize, int afterSize, int matchLenMax,
              int niceLen, int depthLimit, ArrayCache arrayCache) {
        super(dictSize, beforeSize, afterSize, matchLenMax, niceLen, arrayCache);

        this.hash = new HashChainTable(dictSize, arrayCache);
        this.cyclicSize = dictSize + 1;
        // One int per slot; readPos starts at cyclicSize so an empty hash entry of 0 is out of
        // range at once.
        this.chain = arrayCache.getIntArray(this.cyclicSize, false);
        this.readPos = this.cyclicSize;

        this.matches = new BasicSettingsEntry(matchLenMax - 1);

        // Example: with matchLenMax 64 and no depth given, the walk takes at most 64/4+4 = 20
        // chain steps.
        this.depthLimit = (depthLimit > 0) ? depthLimit : matchLenMax / 4 + 4;
    }

    private int readMatchLen() {
        int avail = movePos(4, 4);

        if (avail != 0) {
            // When readPos reaches Integer.MAX_VALUE, all stored positions shift down by the same
            // offset, leaving distances unchanged and readPos at cyclicSize.
            if (++readPos == Integer.MAX_VALUE) {
                final int normalizationOffset
                        = Integer.MAX_VALUE - cyclicSize;
                hash.normalize(normalizationOffset);
                normalize(chain, cyclicSize, normalizationOffset);
                readPos -= normalizationOffset;
            }

            if (++cyclicPos == cyclicSize)
                cyclicPos = 0;
        }

        return avail;
    }

    @Override
    public BasicSettingsEntry getNextSymbols() {

        matches.count = 0;

        int niceLenLimit = matchLenMax;
        int lenLimit = niceLen;
        int avail = readMatchLen();

        if (avail < niceLenLimit) {
            if (avail == 0)
                return matches;

            niceLenLimit = avail;

            if (lenLimit > avail)
                lenLimit = avail;
        }

        hash.updateHash(buf, bufPos);
        int delta2 = readPos - hash.getHash2Pos();
        int delta3 = readPos - hash.getHash3Pos();
        int currentMatch = hash.getHash4Pos();
        hash.setPos(readPos);

        // Linked before any early return, so this position stays reachable whether or not the
        // chain walk runs.
        chain[cyclicPos] = currentMatch;
        int lenBest = 0;

        int encCur = bufPos;

        if (delta2 < cyclicSize && buf[encCur - delta2] == buf[encCur]) {
            lenBest = 2;
            matches.len[0] = 2;
            matches.dist[0] = delta2 - 1;
            matches.count = 1;
        }

        if (delta2 != delta3 && delta3 < cyclicSize &&
            buf[encCur - delta3] == buf[encCur]) {
            lenBest = 3;
            matches.dist[matches.count++] = delta3 - 1;
            delta2 = delta3;
        }

        if (matches.count > 0) {
            lenBest = WildcardMatcher.getMatchLen(buf, encCur, delta2,
                                                  lenBest, niceLenLimit);
            this.matches.len[matches.count - 1] = lenBest;

            // An early return needs no further update because the chain link is already stored.
            if (lenBest >= lenLimit)
                return matches;
        }

        if (lenBest < 3)
            lenBest = 3;

        int depth = this.depthLimit;

        for (; ; ) {
            int delta = readPos - currentMatch;

            if (depth-- == 0 || delta >= cyclicSize)
                break;

            int tmpDist;
            int cyclicPosDelta = cyclicPos - delta;
            if (cyclicPosDelta >= 0)
                tmpDist = cyclicPosDelta;
            else
                tmpDist = cyclicPosDelta + cyclicSize;
            // The next link is read before the checks, so a rejected candidate still advances the
            // walk.
            currentMatch = chain[tmpDist];

            // Cheap rejection: a candidate can only beat lenBest if its byte at offset lenBest
            // matches, and its first byte must match too.
            if (buf[encCur + lenBest - delta] != buf[encCur + lenBest] ||
                buf[encCur - delta] != buf[encCur])
                continue;

            // Measured from 1 because only the first byte is known to match.
            int len = WildcardMatcher.getMatchLen(buf, encCur, delta, 1, niceLenLimit);

            // Only strictly longer matches are added, so reported lengths rise; reaching lenLimit
            // ends the walk.
            if (len > lenBest) {
                lenBest = len;
                this.matches.len[matches.count] = len;
                this.matches.dist[matches.count] = delta - 1;
                ++this.matches.count;

                if (len >= lenLimit)
                    break;
            }
        }

        return this.matches;
    }

    @Override
    public void putArrays(final ArrayCache arrayCache) {
        arrayCache.putArray(chain);
        hash.returnArrays(arrayCache);
        super.putArrays(arrayCache);
    }

    @Override
    public void skip(int len) {
        while (len-- > 0) {
            if (readMatchLen() == 0)
                continue;

            hash.updateHash(buf, bufPos);
            // Skipped positions are still linked and recorded, so later searches can find them.
            chain[cyclicPos] = hash.getHash4Pos();
            hash.setPos(readPos);
        }
    }
}
