/*
 * Reads a MaxiCode symbol by taking the bounding box of the black pixels and sampling it into a
 * fixed 30 by 33 module grid. The grid goes to the shared BarcodeDecoder, and the decoded text and
 * bytes come back as a MAXICODE result with no result points. The reader keeps no per-scan state,
 * so reset does nothing.
 */
package maxicode;

import app.barcode.decode.BarcodeDecoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import app.charset.BitMatrix;
import app.charset.DecoderResult;

public final class MaxiCodeReader implements Reader {
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final BarcodeDecoder decoder = new BarcodeDecoder();

    /**
     * Returns the 30 by 33 grid. It throws NotFoundException when the image has no enclosing
     * rectangle, which means it has no black pixels.
     */
    private static BitMatrix sampleBitMatrix(BitMatrix image) throws NotFoundException {
        int[] rectangle = image.getEnclosingRectangle();
        if (rectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = rectangle[0];
        int top = rectangle[1];
        int width = rectangle[2];
        int height = rectangle[3];
        BitMatrix bitMatrix = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Takes the centre of each row band. With height 330 and top 10, row 0 maps to (0 +
            // 165) / 33 + 10 = 15; the min keeps the last row inside the box.
            int iy = Math.min((((y * height) + (height / 2)) / 33) + top, top + height + -1);
            for (int x = 0; x < 30; x++) {
                // odd rows are shifted by half a module
                if (image.get(Math.min((((x * width) + (width / 2)) + ((y & 1) * (width / 2))) / 30, width - 1) + left, iy)) {
                    bitMatrix.set(x, y);
                }
            }
        }
        return bitMatrix;
    }

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> map) throws ChecksumException, FormatException, NotFoundException {
        // The hints map passes straight to the decoder, and may be null when the one-argument
        // decode is used.
        DecoderResult decoderResult = this.decoder.decode(sampleBitMatrix(image.getBlackMatrix()), map);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.getErrorsCorrected());
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
    }
}
