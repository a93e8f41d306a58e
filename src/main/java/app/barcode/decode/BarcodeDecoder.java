/*
 * Recovers a scanned symbol's data codewords with Reed-Solomon correction over a 64-element Galois
 * field, then passes them to DataBlockDecoder. decode first corrects a fixed 20-codeword primary
 * block and reads a format number from it. It then corrects the remaining codewords as two
 * interleaved halves, sized by that format. The errors corrected across all three passes are
 * summed onto the result.
 */
package app.barcode.decode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

import app.charset.BitMatrix;
import app.charset.DecoderResult;
import app.reedsolomon.GenericGaloisField;
import app.reedsolomon.ReedSolomonDecoder;

public final class BarcodeDecoder {

    private final ReedSolomonDecoder reedSolomon;

    public BarcodeDecoder() {
        this.reedSolomon = new ReedSolomonDecoder(GenericGaloisField.field64);
    }

    /**
     * Corrects n = dataBytes + ecBytes codewords from start, in place. Step 0 takes all of them,
     * step 1 only the even offsets and step 2 only the odd offsets. With 84 data and 40 EC
     * codewords, each half is 62 codewords, 20 of them EC. Only data positions are written back.
     */
    private int correctErrors(byte[] bytesIn, int start, int dataBytes, int ecBytes, int step)
            throws ChecksumException {
        int n = dataBytes + ecBytes;

        int[] intData = new int[n / (step == 0 ? 1 : 2)];
        for (int i = 0; i < n; i++) {
            if (step == 0 || i % 2 == (step - 1)) {
                intData[i / (step == 0 ? 1 : 2)] = bytesIn[i + start] & 0xFF;
            }
        }
        int errorsCorrected;
        try {
            errorsCorrected = reedSolomon.decode(intData, ecBytes / (step == 0 ? 1 : 2));
        } catch (ReedSolomonException ignored) {
            // Any Reed-Solomon failure surfaces to callers as a ChecksumException.
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < dataBytes; i++) {
            if (step == 0 || i % 2 == (step - 1)) {
                bytesIn[i + start] = (byte) intData[i / (step == 0 ? 1 : 2)];
            }
        }
        return errorsCorrected;
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException {
        BitMatrixReader bmr = new BitMatrixReader(bits);
        byte[] rawbytes = bmr.readCodewords();

        int numErrors = correctErrors(rawbytes, 0, 10, 10, 0);
        // The low four bits of the first corrected codeword select the layout, and values other
        // than 2 to 5 throw FormatException.
        int barcodeFormat = rawbytes[0] & 0x0F;
        int numECCodewords;
        byte[] resultBytes;
        switch (barcodeFormat) {
            case 2:
            case 3:
            case 4: {
                numECCodewords = 40;
                // Both interleaved halves must be corrected before the data is copied out, since
                // their codewords alternate across offsets 20 onward.
                numErrors += correctErrors(rawbytes, 20, 84, numECCodewords, 1);
                numErrors += correctErrors(rawbytes, 20, 84, numECCodewords, 2);
                resultBytes = new byte[94];
            }
            break;
            case 5: {
                numECCodewords = 56;
                numErrors += correctErrors(rawbytes, 20, 68, numECCodewords, 1);
                numErrors += correctErrors(rawbytes, 20, 68, numECCodewords, 2);
                resultBytes = new byte[78];
            }
            break;
            default:
                throw FormatException.getFormatInstance();
        }

        // Copy the first 10 data codewords
        System.arraycopy(rawbytes, 0, resultBytes, 0, 10);
        // Copy the remaining data codewords, starting after the first error-correction block
        System.arraycopy(rawbytes, 20, resultBytes, 10, resultBytes.length - 10);
        // resultBytes holds the 10 primary data codewords, then the secondary data, skipping the
        // primary EC codewords at 10 to 19. That gives 10 + 84 = 94 bytes for formats 2 to 4 and
        // 10 + 68 = 78 for format 5.
        DecoderResult result = DataBlockDecoder.decode(resultBytes, barcodeFormat);
        result.setErrorsCorrected(numErrors);
        return result;
    }
}
