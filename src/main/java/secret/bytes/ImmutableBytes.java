/*
 * An immutable byte value that copies its input when built and copies again on every toByteArray,
 * so no caller's array ever shares its storage. Equality and hashCode compare contents through
 * Arrays, so two instances with the same bytes are equal. toString shows the bytes as hex.
 */
package secret.bytes;

import crypto.Hex2;

import java.util.Arrays;

public final class ImmutableBytes
{
    private final byte[] data;

    private ImmutableBytes(byte[] data, int offset, int length)
    {
        // A private copy is what keeps the value immutable after the source array changes.
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, length);
    }

    public static ImmutableBytes of(byte[] data)
    {
        if (data == null)
            throw new NullPointerException("data must be non-null");

        return ofRange(data, 0, data.length);
    }

    public static ImmutableBytes ofRange(byte[] data, int offset, int length)
    {
        if (data == null)
            throw new NullPointerException("data must be non-null");

        // Clamp the length so the range never runs past the end of the array
        int len2 = ((offset + length) > data.length) ? (data.length - offset) : length;

        return new ImmutableBytes(data, offset, len2);
    }

    public int length()
    {
        return data.length;
    }


    public byte[] toByteArray()
    {
        byte[] result = new byte[data.length];
        // Returns a fresh copy so callers cannot change the stored bytes.
        System.arraycopy(data, 0, result, 0, data.length);

        return result;
    }


    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof ImmutableBytes))
            return false;

        ImmutableBytes other1 = (ImmutableBytes)other;

        return Arrays.equals(other1.data, data);
    }


    @Override
    public int hashCode()
    {
        return Arrays.hashCode(data);
    }


    @Override
    public String toString()
    {
        // Writes every byte in hex, so the output exposes the full contents.
        return "Bytes(" + Hex2.encode(data) + ")";
    }
}
