/*
 * Finds LZ matches by keeping each recent position in a binary tree ordered by the bytes that
 * follow it, with the newest position as the root for its 4-byte hash. Each call advances one
 * position through readMatchLen and looks up the 2-, 3- and 4-byte hash tables. It reports the
 * short hash matches, then walks the tree from the hash head, collecting ever longer matches while
 * re-inserting the current position as the new root. skip does the same insertion through bumpTree
 * without collecting. Positions are readPos values, and a distance is wrapped into a cyclic tree
 * slot.
 */
package compression.lzma;

import org.tukaani.xz.ArrayCache;

/**
 * Binary tree match finder.
 */
final class BtEncoder extends LzEncoder {
    private final int cyclicSize;
    private int cyclicPos = -1;
    private int readPos;

    private final BasicSettingsEntry matches;

    private final HashChainTable hash;
    private final int[] tree;

    private final int depthLimit;

    /**
     * Creates a new binary tree match finder
     *
     * @param depthLimit  match finder search depth limit; a default is derived if not positive
     */
    BtEncoder(int dictSize, int beforeSize, int afterSize, int matchLenMax,
              int niceLen, int depthLimit, ArrayCache arrayCache) {
        super(dictSize, beforeSize, afterSize, matchLenMax, niceLen, arrayCache);

        // One more slot than the dictionary, so a distance of dictSize still fits; tree holds two
        // child links per slot, the even one for smaller byte sequences and the odd one for
        // greater.
        this.cyclicSize = dictSize + 1;
        this.hash = new HashChainTable(dictSize, arrayCache);
        tree = arrayCache.getIntArray(this.cyclicSize * 2, false);
        // Starting at cyclicSize makes an empty hash entry of 0 at least cyclicSize away, so the
        // search loops stop at once instead of reading unwritten data.
        this.readPos = this.cyclicSize;

        this.matches = new BasicSettingsEntry(matchLenMax - 1);

        // Example: with no depth given and matchLenMax 64, the search visits at most 64/2+16 = 48
        // tree nodes per position.
        this.depthLimit = (depthLimit > 0) ? depthLimit : matchLenMax / 2 + 16;
    }

    /**
     * Inserts the current position into the binary tree without
     * recording any matches.
     */
    private void bumpTree(int niceLenLimit, int fillDepth) {
        int encDepthLimit = this.depthLimit;

        int cur = bufPos;
        // pair0Idx and pair1Idx are the open child slots where the next smaller and greater older
        // nodes get linked; they start at the current position's own two slots, which makes it the
        // new root.
        int pair1Idx = (this.cyclicPos << 1) + 1;
        int pair0Idx = this.cyclicPos << 1;
        int myCompareLen0 = 0;
        int myCompareLen1 = 0;
        int tmpDist;

        for (; ; ) {
            int delta = readPos - fillDepth;

            if (encDepthLimit-- == 0 || delta >= cyclicSize)
                break;

            // Example: cyclicSize 9, cyclicPos 2 and delta 5 give -3, which wraps to slot 6.
            int cyclicPosDelta = cyclicPos - delta;
            if (cyclicPosDelta >= 0)
                tmpDist = cyclicPosDelta;
            else
                tmpDist = cyclicPosDelta + cyclicSize;

            int pairIdx = tmpDist << 1;
            // Every node below here already matches at least the shorter of the two prefix
            // lengths, so the comparison can start there.
            int compareLen = Math.min(myCompareLen0, myCompareLen1);

            if (buf[cur + compareLen - delta] ==
                buf[cur + compareLen]) {
                compareLen = WildcardMatcher.getMatchLen(buf, cur, delta,
                                                         compareLen + 1, niceLenLimit);
                // A full-length match makes the old node redundant: the current position takes
                // over its two children and the old node leaves the tree.
                if (compareLen == niceLenLimit) {
                    tree[pair0Idx] = tree[pairIdx];
                    tree[pair1Idx] = tree[pairIdx + 1];
                    return;
                }
            }

            if ((buf[cur + compareLen - delta] & 0xFF) <
                (buf[cur + compareLen] & 0xFF)) {
                tree[pair0Idx] = fillDepth;
                pair0Idx = pairIdx + 1;
                fillDepth = tree[pair0Idx];
                myCompareLen1 = compareLen;

            } else {
                tree[pair1Idx] = fillDepth;
                pair1Idx = pairIdx;
                fillDepth = tree[pair1Idx];
                myCompareLen0 = compareLen;
            }
        }

        tree[pair1Idx] = 0;
        tree[pair0Idx] = 0;
    }

    private int readMatchLen() {
        int avail = movePos(niceLen, 4);

        if (avail != 0) {
            // Before readPos overflows, every stored position drops by the same offset, which
            // leaves readPos at cyclicSize and keeps all distances unchanged.
            if (++readPos == Integer.MAX_VALUE) {
                final int normalizationOffset
                        = Integer.MAX_VALUE - cyclicSize;
                hash.normalize(normalizationOffset);
                normalize(tree, cyclicSize * 2, normalizationOffset);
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

        int distTmp;

        // niceLenLimit caps how far a match is measured and matchLenLimit is the length that ends
        // the search early; near the end of input both shrink to the bytes available.
        int niceLenLimit = matchLenMax;
        int matchLenLimit = niceLen;
        int avail = readMatchLen();

        if (avail < niceLenLimit) {
            if (avail == 0)
                return matches;

            niceLenLimit = avail;

            if (matchLenLimit > avail)
                matchLenLimit = avail;
        }

        hash.updateHash(buf, bufPos);

        // delta2 and delta3 are distances to the last position with the same 2- or 3-byte hash;
        // currentMatch is the last position with the same 4-byte hash, the root of its tree.
        int delta2 = readPos - hash.getHash2Pos();
        int delta3 = readPos - hash.getHash3Pos();
        int currentMatch = hash.getHash4Pos();

        hash.setPos(readPos);

        int encCur = bufPos;
        int maxLen = 0;

        if (delta2 < cyclicSize &&
            buf[encCur - delta2] == buf[encCur]) {
            maxLen = 2;
            matches.len[0] = 2;
            matches.dist[0] = delta2 - 1;
            matches.count = 1;
        }

        if (delta2 != delta3 && delta3 < cyclicSize &&
            buf[encCur - delta3] == buf[encCur]) {
            maxLen = 3;
            matches.dist[matches.count++] = delta3 - 1;
            delta2 = delta3;
        }

        if (matches.count > 0) {
            maxLen = WildcardMatcher.getMatchLen(buf, encCur, delta2,
                                                 maxLen, niceLenLimit);
            this.matches.len[matches.count - 1] = maxLen;

            if (maxLen >= matchLenLimit) {
                // Even on an early return the position must still enter the tree, or later
                // searches would miss it.
                bumpTree(matchLenLimit, currentMatch);
                return matches;
            }
        }

        // Tree matches must beat length 3 to be reported, so the listed lengths keep rising.
        if (maxLen < 3)
            maxLen = 3;

        int depth = this.depthLimit;

        int pairId = (this.cyclicPos << 1) + 1;
        int pairIdx = this.cyclicPos << 1;
        int len0 = 0;
        int len1 = 0;
        for (; ; ) {
            int delta = readPos - currentMatch;

            if (depth-- == 0 || delta >= cyclicSize)
                break;

            int cyclicPosDelta = cyclicPos - delta;
            if (cyclicPosDelta >= 0)
                distTmp = cyclicPosDelta;
            else
                distTmp = cyclicPosDelta + cyclicSize;

            int i = distTmp << 1;
            int encLen = Math.min(len0, len1);

            if (buf[encCur + encLen - delta] ==
                buf[encCur + encLen]) {
                encLen = WildcardMatcher.getMatchLen(buf, encCur,
                                                     delta, encLen + 1,
                                                     niceLenLimit);

                if (encLen > maxLen) {
                    maxLen = encLen;
                    this.matches.len[this.matches.count] = encLen;
                    this.matches.dist[this.matches.count] = delta - 1;
                    ++this.matches.count;

                    if (maxLen >= matchLenLimit) {
                        tree[pairIdx] = tree[i];
                        tree[pairId] = tree[i + 1];
                        return matches;
                    }
                }
            }

            if ((buf[encCur + encLen - delta] & 0xFF) <
                (buf[encCur + encLen] & 0xFF)) {
                tree[pairIdx] = currentMatch;
                pairIdx = i + 1;
                currentMatch = tree[pairIdx];
                len1 = encLen;
            } else {
                tree[pairId] = currentMatch;
                pairId = i;
                currentMatch = tree[pairId];
                len0 = encLen;
            }
        }

        tree[pairId] = 0;
        tree[pairIdx] = 0;

        return matches;
    }

    @Override
    public void putArrays(ArrayCache arrayCache) {
        arrayCache.putArray(tree);
        hash.returnArrays(arrayCache);
        super.putArrays(arrayCache);
    }

    @Override
    public void skip(int len) {
        while (len-- > 0) {
            int niceLenLimit = this.niceLen;

            int avail = readMatchLen();

            if (avail < niceLenLimit) {
                if (avail == 0)
                    continue;

                niceLenLimit = avail;
            }

            hash.updateHash(buf, bufPos);
            int currentMatch = hash.getHash4Pos();
            hash.setPos(readPos);

            bumpTree(niceLenLimit, currentMatch);
        }
    }
}
