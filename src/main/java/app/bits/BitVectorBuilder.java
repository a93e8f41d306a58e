package app.bits;

import app.charset.BitArray;

import encoding.Segment;

import java.util.List;

final class BitVectorBuilder
{
	static BitArray buildBits(List<Triplet> sequence)
	{
		// Each triplet contributes two 12-bit codewords, except the first, which contributes only
		// its second. So 3 triplets give 5 codewords, or 60 bits, and 48 bits if the last one has
		// no second.
		int size = sequence.size() * 2 - 1;

		// last triplet may not have a second component
		Segment lastSegmentOfCharSequence = sequence.get(sequence.size() - 1).getSecond();

		if (lastSegmentOfCharSequence == null)
		{
			--size;
		}

		final int totalNumberBits = 12 * size;

		BitArray b = new BitArray(totalNumberBits);

		int pos = 0;
		int x;
		int bitMask;

		// save the second Segment of the first triplet
		x = sequence.get(0).getSecond().getCodeword();
		// Bits are written most significant first, and only the low 12 bits of each codeword are
		// kept.
		bitMask = 1 << 11; // bitmask: 100..00

		while (bitMask != 0)
		{
			if ((bitMask & x) != 0)
			{
				b.set(pos);
			}

			bitMask >>>= 1;
			++pos;
		}

		// store all other segments
		for (int index = 1; index < sequence.size(); ++index)
		{
			Triplet current = sequence.get(index);

			// store codeword for first Segment
			x = current.getFirst().getCodeword();
			bitMask = 1 << 11;

			while (bitMask != 0)
			{
				if ((bitMask & x) != 0)
				{
					b.set(pos);
				}

				bitMask >>>= 1;
				++pos;
			}

			if (!current.hasNoSecond())
			{
				x = current.getSecond().getCodeword();
				bitMask = 1 << 11;

				while (bitMask != 0)
				{
					if ((bitMask & x) != 0)
					{
						b.set(pos);
					}

					bitMask >>>= 1;
					++pos;
				}
			}
		}

		return b;
	}
}
