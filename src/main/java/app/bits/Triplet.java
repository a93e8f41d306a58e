/*
 * Holds two Segments and a Code in final fields, and compares them by value: equals and hashCode
 * use all three through null-tolerant Objects helpers, so equal triplets always hash alike. The
 * second Segment may be null, which hasNoSecond reports, and toString prints "null" for a missing
 * Code instead of calling getValue.
 */
package app.bits;

import encoding.Code;
import encoding.Segment;

import java.util.Objects;

final class Triplet
{
	private final Segment first;
	private final Segment second;
	private final Code third;

	Triplet(Segment first, Segment second, Code third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}

	Code getThird()
	{
		return third;
	}

	Segment getFirst()
	{
		return first;
	}

	Segment getSecond()
	{
		return second;
	}

	boolean hasNoSecond()
	{
		return second == null;
	}

	@Override
	public boolean equals(Object potentialOther)
	{
		if (!(potentialOther instanceof Triplet))
		{
			return false;
		}

		Triplet other = (Triplet) potentialOther;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second) &&
			Objects.equals(third, other.third);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(first) ^ Objects.hashCode(second) ^ Objects.hashCode(third);
	}

	@Override
	public String toString()
	{
		return "[ " + first + " , " + second + " : " + (third == null ? "null" : third.getValue()) + " ]";
	}
}
