package decoder.finder;

import com.google.zxing.DecodeHintType;
import com.google.zxing.p_2;

import app.charset.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Searches a bit matrix for rows of start and end patterns, trying each configured rotation.
 */
public final class FinderPatternDetector {

    private static final int[] topOffsets = {};
    private static final int[] bottomOffsets = {};
    private static final int[] leftOffsets = {};
    private static final int[] rightOffsets = {};
    private static final int[] rotationAngles = {};

    private static BitMatrix rotateMatrix(final BitMatrix matrix, final int rotation) {
        if (rotation % 360 == 0) {
            return matrix;
        } else {
            BitMatrix new_matrix = matrix.clone();
            new_matrix.rotate(rotation);
            return new_matrix;
        }
    }

    private static void copyPatterns(final p_2[] dst, final p_2[] src, final int[] offsets) {
        for (int i = 0; i < offsets.length; ++i) {
            dst[offsets[i]] = src[i];
        }
    }

    /**
     * <p>Locates patterns in the matrix of the given image, trying each rotation in turn.</p>
     *
     * @param image image to examine
     * @param hints not used
     * @param tryHarder if true, keeps searching for further patterns after the first one
     * @return {@link FinderDetectionResult} with the matrix, the found patterns and the rotation used
     */
    public static FinderDetectionResult detect(final com.google.zxing.b_2 image,
                                               final Map<DecodeHintType,?> hints,
                                               final boolean tryHarder) {
        BitMatrix original_matrix = image.a();


        for (int rotation : rotationAngles) {
            BitMatrix rotated_matrix = rotateMatrix(original_matrix, rotation);

            List<p_2[]> finder_list = findPatternRows(tryHarder, rotated_matrix);

            if (!finder_list.isEmpty()) {
                return new FinderDetectionResult(rotated_matrix, finder_list, rotation);
            }
        }

        return new FinderDetectionResult(original_matrix, new ArrayList<>(), 0);
    }

    private static List<p_2[]> findPatternRows(final boolean tryHarder,
                                                   final BitMatrix matrix) {
        List<p_2[]> finder_list = new ArrayList<>();
        int iSkip = 0;
        int i = 0;
        boolean foundInRow = false;

        while (i < matrix.getHeight()) {
            p_2[] finder_pattern_points = findPatternsAt(matrix, i, iSkip);

            if (finder_pattern_points[0] == null && finder_pattern_points[3] == null) {
                if (!foundInRow) {
                    break;
                }
                foundInRow = false;
                // Skip over this section of rows
                for (p_2[] finder_pattern : finder_list) {
                    if (finder_pattern[1] != null) {
                        i = (int) Math.max(i, finder_pattern[1].d());
                    }
                    if (finder_pattern[3] != null) {
                        i = Math.max(i, (int) finder_pattern[3].d());
                    }
                }
                i = i + 5;
                iSkip = 0;
                continue;
            }
            finder_list.add(finder_pattern_points);
            if (!tryHarder) {
                break;
            }
            foundInRow = true;
            if (finder_pattern_points[2] != null) {
                iSkip = (int) finder_pattern_points[2].c();
                i = (int) finder_pattern_points[2].d();
            } else {
                iSkip = (int) finder_pattern_points[4].c();
                i = (int) finder_pattern_points[4].d();
            }
        }

        return finder_list;
    }

    private static int[] findGuardPattern(final BitMatrix matrix,
                                          final int column,
                                          final int row,
                                          final int columnEnd,
                                          final int[] pattern,
                                          final int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int patternLength = pattern.length;
        boolean isWhite = false;
        int rowLength = columnEnd;
        
        // Step back from <column> by at most three pixels while they are set
        int x = column;
        int pixelDrift = 0;
        while (matrix.get(x, row) && x > 0 && pixelDrift++ < 3) {
            x--;
        }
        int counterPosition = 0;
        int patternStart = x;
        int xx = x;
        for (; xx < rowLength; xx++) {
            if (matrix.get(xx, row) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternVariance(counters, pattern) < 0.42f) {
                        return new int[]{patternStart, xx};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        if (counterPosition == patternLength - 1 &&
                patternVariance(counters, pattern) < 0.42f) {
            return new int[]{patternStart, xx - 1};
        }
        return null;
    }

    /**
     * Searches downwards from the given row for the first rows matching the pattern and follows
     * the match until it is lost. The result is cleared if it spans fewer than {@code size} rows.
     */
    private static p_2[] findSidePattern(final BitMatrix matrix,
                                               final int iMax,
                                               final int jMax,
                                               final int i,
                                               final int j,
                                               final int size,
                                               final int[] pattern) {
        p_2[] pattern_points = new p_2[4];
        // Counters
        int[] counters = new int[pattern.length];

        //Find start
        int foundI = i;
        boolean found = false;
        for (; foundI < iMax; foundI += 5) {
            int[] range = findGuardPattern(matrix, j, foundI, jMax, pattern, counters);
            if (range != null) {
                // Walk upwards while the previous row still matches
                while (foundI > 0) {
                    int[] tmpRange = findGuardPattern(matrix, j, foundI - 1, jMax, pattern, counters);
                    if (tmpRange != null) {
                        range = tmpRange;
                        foundI--;
                    } else {
                        break;
                    }
                }
                pattern_points[0] = new p_2(range[0], (float) foundI);
                pattern_points[1] = new p_2(range[1], (float) foundI);
                found = true;
                break;
            }
        }

        //Find end
        int i2 = foundI + 1;
        if (found) {
            int[] range = {(int) pattern_points[0].c(), (int) pattern_points[1].c()};
            int lastFailures = 0;
            for (; i2 < iMax; ++i2) {
                int[] nextRange = findGuardPattern(matrix, range[0], i2, jMax, pattern, counters);
                if (nextRange != null && Math.abs(range[0] - nextRange[0]) < 5 &&
                        Math.abs(range[1] - nextRange[1]) < 5) {
                    range = nextRange;
                    lastFailures = 0;
                } else {
                    if (lastFailures > 25) {
                        break;
                    }
                    ++lastFailures;
                }
            }
            i2 -= lastFailures + 1;
            pattern_points[2] = new p_2(range[0], (float) i2);
            pattern_points[3] = new p_2(range[1], (float) i2);
        }

        if (i2 - foundI < size) {
            Arrays.fill(pattern_points, null);
        }

        return pattern_points;
    }

    /**
     * Searches the start side patterns from the given row and column, then the end side
     * patterns, beginning where the start side was found.
     *
     * @param matrix matrix to search
     * @param row row to start the search
     * @param column column to start the search
     * @return eight pattern points, unfound ones are null
     */
    private static p_2[] findPatternsAt(final BitMatrix matrix,
                                              final int row,
                                              final int column) {
        int rows = matrix.getHeight();
        int columns = matrix.getWidth();

        p_2[] pattern_points = new p_2[8];
        final int requiredTuplesSize = 10;
        int tmpRow = row;
        int tmpCol = column;
        int j = requiredTuplesSize;

        copyPatterns(pattern_points, 
                findSidePattern(matrix, rows, columns, row, column, requiredTuplesSize, leftOffsets), topOffsets);
        if (pattern_points[4] != null) {
            tmpCol = (int) pattern_points[4].c();
            tmpRow = (int) pattern_points[4].d();
            if (pattern_points[5] != null) {
                j = (int) Math.max(((int) pattern_points[5].d() - tmpRow) * 0.5f, requiredTuplesSize);
            }
        }

        copyPatterns(pattern_points, 
                findSidePattern(matrix, rows, columns, tmpRow, tmpCol, j, rightOffsets), bottomOffsets);


        return pattern_points;
    }

    /**
     * Determines how closely a set of observed counts of runs of black/white values matches a
     * given pattern.
     *
     * @param counters observed counters
     * @param pattern expected pattern
     * @return average variance per value in pattern
     */
    private static float patternVariance(int[] counters, int[] pattern) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            // If we don't even have one pixel per unit of bar width, assume this
            // is too small to reliably match, so fail:
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / patternLength;
        float totalVariance = 0.0f;
        float maxIndividualVariance = 0.8f * unitBarWidth;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }

}
