/*
 * Holds secret bytes in a private ImmutableBytes copy and requires a non-null SecretKeyAccess to
 * wrap data or read it back; generate and length need none.
 */
package secret.bytes;

import access.SecretKeyAccess;
import crypto.RandomBytes;

public final class GuardedBytes
{
    private final ImmutableBytes secret;

    private GuardedBytes(ImmutableBytes data)
    {
        this.secret = data;
    }

    public static GuardedBytes wrap(byte[] data, SecretKeyAccess access)
    {
        if (access == null)
            throw new NullPointerException("SecretKeyAccess required");

        // ImmutableBytes.of copies the array, so changing the caller's array later does not change
        // the secret, and null data throws there.
        return new GuardedBytes(ImmutableBytes.of(data));
    }

    public static GuardedBytes generate(int len)
    {
        return new GuardedBytes(ImmutableBytes.of(RandomBytes.generate(len)));
    }

    public int length()
    {
        return secret.length();
    }

    public byte[] toByteArray(SecretKeyAccess access)
    {
        if (access == null)
            throw new NullPointerException("SecretKeyAccess required");

        return secret.toByteArray();
    }
}
