/*
 * Carries what pattern detection returns: the matrix that was searched, one point array per match,
 * and the rotation applied. The constructor keeps the references it is given, so the list and
 * arrays stay shared with the caller.
 */
package decoder.finder;

import com.google.zxing.p_2;

import app.charset.BitMatrix;

import java.util.List;

/**
 * Holds the searched matrix, the found patterns and the rotation that was applied.
 */
public final class FinderDetectionResult {
    /**
     * When a rotation was applied, this is the rotated copy, not the input matrix.
     */
    private final BitMatrix bitMatrix;
    private final List<p_2[]> patterns;
    private final int rotation;

    public FinderDetectionResult(final BitMatrix bitMatrix,
                                 final List<p_2[]> patterns,
                                 final int rotation) {
        this.bitMatrix = bitMatrix;
        this.patterns = patterns;
        this.rotation = rotation;
    }

    public BitMatrix getBitMatrix() {
        return bitMatrix;
    }

    public List<p_2[]> getPatterns() {
        return patterns;
    }

    /**
     * Rotation in degrees; it is 0 when no pattern was found.
     */
    public int getRotation() {
        return rotation;
    }
}
