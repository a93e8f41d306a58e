package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import app.charset.BitMatrix;

/**
 * Detects a border surrounding a square like area in an image.
 */
public final class BorderDetector {

    final private BitMatrix image;

    final private int width, height;

    final private int left, right, top, bottom;

    /**
     * Uses a start frame of size 10 at the image centre. For a 100x80 image the frame spans x
     * 45..55 and y 35..45.
     */
    public BorderDetector(BitMatrix image) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Creates a border detector with a start frame of the given size around the provided center.
     * @param image Bit matrix containing the image
     * @param frameSize Size of the start frame around the center.
     * @param x X-Position of the center of the frame in the image.
     * @param y Y-Position of the center of the frame in the image.
     * @throws NotFoundException Thrown if the detection frame is not in the image.
     */
    public BorderDetector(BitMatrix image, int frameSize, int x, int y) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        // Integer division, so sizes 10 and 11 both give 5 and a frame of 11 pixels per side
        // (centre ±5).
        final int cornerDistance = frameSize / 2;
        left = x - cornerDistance;
        right = x + cornerDistance;
        top = y - cornerDistance;
        bottom = y + cornerDistance;
        // scanLine reads both frame ends inclusively, so right and bottom must be valid indices,
        // strictly below width and height.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Moves each detected corner by one pixel; the direction depends on which half of the image
     * the bottom right corner lies in.
     * @param bottomLeft bottom left corner of the detected border
     * @param bottomRight bottom right corner of the detected border
     * @param topRight top right corner of the detected border
     * @param topLeft top left corner of the detected border
     * @return Corner points in the order top left, bottom left, top right, bottom right
     */
    private ResultPoint[] corners(ResultPoint bottomLeft, ResultPoint bottomRight,
                                  ResultPoint topRight, ResultPoint topLeft) {
        float bl_x = bottomLeft.getX();
        float bl_y = bottomLeft.getY();
        float br_x = bottomRight.getX();
        float br_y = bottomRight.getY();
        float tr_x = topRight.getX();
        float tr_y = topRight.getY();
        float tl_x = topLeft.getX();
        float tl_y = topLeft.getY();

        // Every corner is shifted by one pixel in x and in y. The signs depend only on whether the
        // bottom right corner lies left of the image centre; with width 100, br_x 40 takes the
        // first branch.
        if (br_x < (float) width / 2f) {
            ResultPoint[] result = new ResultPoint[4];
            result[0] = new ResultPoint(tl_x - 1, tl_y + 1);
            result[1] = new ResultPoint(bl_x + 1, bl_y + 1);
            result[2] = new ResultPoint(tr_x - 1, tr_y - 1);
            result[3] = new ResultPoint(br_x + 1, br_y - 1);
            return result;
        } else {
            ResultPoint[] result = new ResultPoint[4];
            result[0] = new ResultPoint(tl_x + 1, tl_y + 1);
            result[1] = new ResultPoint(bl_x + 1, bl_y - 1);
            result[2] = new ResultPoint(tr_x - 1, tr_y + 1);
            result[3] = new ResultPoint(br_x - 1, br_y - 1);
            return result;
        }

    }

    /**
     * Scans for a dark Point horizontal or vertical along a given line.
     * @param start Start pixel (top or left)
     * @param stop Stop pixel (bottom or right)
     * @param constant Coordinate which does not change
     * @param isHorizontal true for horizontal, false for vertical
     * @return true if dark points are found
     */
    private boolean scanLine(int start, int stop, int constant, boolean isHorizontal) {
        // Both ends are inclusive. If start > stop, nothing is read and the result is false.
        if (isHorizontal) {
            for (int x = start; x <= stop; x++) {
                if (image.get(x, constant)) {
                    return true;
                }
            }
        } else {
            for (int y = start; y <= stop; y++) {
                if (image.get(constant, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches for a dark point on the straight line between two points.
     * @param aX X coordinate of the first point.
     * @param aY Y coordinate of the first point.
     * @param bX X coordinate of the second point.
     * @param bY Y coordinate of the second point
     * @return dark point at the direct line between the given points or null.
     */
    private ResultPoint findBlackPointOnSegment(float aX, float aY, float bX, float bY) {
        // Samples dist points from a towards b, excluding b itself. If the points round to a
        // distance of 0, the loop never runs and null is returned.
        int dist = PointMath.round(PointMath.distance(aX, aY, bX, bY));
        float xStep = (bX - aX) / (float) dist;
        float yStep = (bY - aY) / (float) dist;
        for (int i = 0; i < dist; i++) {
            int xp = PointMath.round(aX + xStep * i);
            int yp = PointMath.round(aY + yStep * i);
            if (image.get(xp, yp)) {
                return new ResultPoint(xp, yp);
            }
        }
        return null;
    }

    /**
     * Try to find a surrounding border frame around the center of the image.
     * The frame is moved out until no point of the frame
     * touches a dark point of the image anymore.
     * Dark points found near the corners of this frame are returned as corner points.
     * @return Corner points of a surrounding border around the center of the image.
     * @throws NotFoundException if the frame has reached the borders of the image or no corner
     *                           point was found.
     */
    public ResultPoint[] detect() throws NotFoundException {
        int left_border = left;
        int right_border = right;
        int top_border = top;
        int bottom_border = bottom;

        // set once a dark point has been found on the respective side
        boolean done_left = false;
        boolean done_bottom = false;
        boolean done_right = false;
        boolean done_top = false;

        boolean failed = false;

        boolean done = false;
        // Pushing one side out lengthens the lines scanned on the other sides, so all four sides
        // are rescanned until a full pass moves none of them because of a dark point.
        while (!done) { // Repeat while dark points are still found on the frame

            done = true;

            // move right: step out while the line contains dark points, or while no dark
            // point has been found on this side yet
            boolean modifiedRight = true;
            // A side first moves out until it meets a dark line, then past every dark line, and
            // stops on the first empty one. The bound keeps scanLine from reading column width.
            while ((modifiedRight || !done_right) && right_border < width) {
                modifiedRight = scanLine(top_border, bottom_border, right_border, false);
                if (modifiedRight) {
                    right_border++;
                    done = false;
                    done_right = true;
                } else if ( !done_right ) {
                    right_border++;
                }
            }
            // The frame reached the image edge without settling, so no enclosed border exists.
            if (right_border >= width) { // we have already reached the border of the image
                failed = true;
                break;
            }

            // move down
            boolean modifiedBottom = true;
            while ((modifiedBottom || !done_bottom) && bottom_border < height) {
                modifiedBottom = scanLine(left_border, right_border, bottom_border, true);
                if (modifiedBottom) {
                    bottom_border++;
                    done = false;
                    done_bottom = true;
                } else if ( !done_bottom ) {
                    bottom_border ++;
                }
            }
            if (bottom_border >= height) {
                failed = true;
                break;
            }

            // move left
            boolean modifiedLeft = true;
            // Checks against 0 here because the left side moves towards lower indices.
            while ((modifiedLeft || !done_left) && left_border >= 0) { // move on the left edge
                modifiedLeft = scanLine(top_border, bottom_border, left_border, false);
                if (modifiedLeft) {
                    left_border--;
                    done = false;
                    done_left = true;
                } else if ( !done_left ) {
                    left_border --;
                }
            }
            if (left_border < 0) { // we have already reached the border of the image
                failed = true;
                break;
            }

            // move up
            boolean modifiedTop = true;
            while ((modifiedTop || !done_top) && top_border >= 0) { // move on the top edge
                modifiedTop = scanLine(left_border, right_border, top_border, true);
                if (modifiedTop) {
                    top_border--;
                    done = false;
                    done_top = true;
                } else if ( !done_top ) {
                    top_border --;
                }
            }
            if (top_border < 0) { // we have already reached the border of the image
                failed = true;
                break;
            }

        }
        if (failed) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The frame lines themselves are now free of dark points, so every corner is searched
        // inward on diagonals. Size bounds how far in that search may go.
        int size = right_border - left_border;

        // bottom left
        ResultPoint bl = null;
        // we need to move away from the line to detect slanted lines on the edges as well
        int offset = 1;
        // Each pass tests a diagonal cutting off the corner at distance offset. Offset 1 tests
        // (left, bottom-1) to (left+1, bottom); larger offsets move inward until a dark point is
        // hit.
        while (bl == null && offset < size) {
            bl = findBlackPointOnSegment(left_border, bottom_border - offset, left_border + offset, bottom_border);
            offset++;
        }
        if (bl == null)
            throw NotFoundException.getNotFoundInstance();

        // find top left
        ResultPoint tl = null;
        offset = 1;
        while (tl == null && offset < size) {
            tl = findBlackPointOnSegment(left_border, top_border + offset, left_border + offset, top_border);
            offset++;
        }
        if (tl == null)
            throw NotFoundException.getNotFoundInstance();

        // find top right
        ResultPoint tr = null;
        offset = 1;
        while (tr == null && offset < size) {
            tr = findBlackPointOnSegment(right_border, top_border + offset, right_border - offset, top_border);
            offset++;
        }
        if (tr == null)
            throw NotFoundException.getNotFoundInstance();

        // find bottom right
        ResultPoint br = null;
        offset = 1;
        while (br == null && offset < size) {
            br = findBlackPointOnSegment(right_border, bottom_border - offset, right_border - offset, bottom_border);
            offset++;
        }
        if (br == null)
            throw NotFoundException.getNotFoundInstance();

        // Arguments follow the parameter order of corners. The returned array is ordered top left,
        // bottom left, top right, bottom right.
        return corners(bl,br,tr,tl);

    }

}
