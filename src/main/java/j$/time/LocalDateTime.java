package j$.time;

import j$.time.r.r;
import j$.time.r.s;
import j$.time.r.t;
import j$.time.r.u;
import j$.time.r.x;

import java.io.Serializable;
import java.util.Objects;

/**
 * A date-time without a time-zone, made of a date part and a time part.
 */
public final class LocalDateTime
        implements r, j$.time.p.f_2, Serializable {

    public static final LocalDateTime c = F(LocalDate.d, LocalTime.e);
    public static final LocalDateTime d = F(LocalDate.e, LocalTime.f);

    private final LocalDate a;
    private final LocalTime b;

    @Override
    public int compareTo(Object other) {
        return C((j$.time.p.f_2) other);
    }

    public static LocalDateTime now(ZoneId zone) {
        return B(Clock.d(zone));
    }

    /**
     * Reads the clock's instant and the offset its zone rules give for that instant, then passes
     * the instant's u() and z() as G's epoch second and nano-of-second.
     */
    public static LocalDateTime B(Clock clock) {
        Objects.requireNonNull(clock, "clock");
        final Instant now = clock.b();
        ZoneOffset offset = clock.a().getRules().d(now);
        return G(now.u(), now.z(), offset);
    }

    public static LocalDateTime E(int year, int month, int dayOfMonth, int hour, int minute) {
        final LocalDate date = LocalDate.of(year, month, dayOfMonth);
        final LocalTime time = LocalTime.of(hour, minute);
        return new LocalDateTime(date, time);
    }

    public static LocalDateTime F(LocalDate date, LocalTime time) {
        Objects.requireNonNull(date, "date");
        Objects.requireNonNull(time, "time");
        return new LocalDateTime(date, time);
    }

    public static LocalDateTime G(long epochSecond, int nanoOfSecond, ZoneOffset offset) {
        Objects.requireNonNull(offset, "offset");
        j$.time.r.h_2.NANO_OF_SECOND.F(nanoOfSecond);

        // split the local second count into epoch day and second of day
        long localSecond = epochSecond + offset.F();
        // floorDiv and floorMod keep the second of day in 0..86399 for times before the epoch: a
        // localSecond of -1 gives epoch day -1 with 86399 seconds, not day 0 with -1.
        long localEpochDay = Math.floorDiv(localSecond, 86400L);
        int secsOfDay = (int)Math.floorMod(localSecond, 86400L);
        LocalDate date = LocalDate.ofEpochDay(localEpochDay);
        // The time is built from a nano-of-day count: the seconds of the day times 10^9, plus the
        // nanos.
        LocalTime time = LocalTime.F(secsOfDay * 1000000000L + nanoOfSecond);
        return new LocalDateTime(date, time);
    }

    /**
     * A LocalDateTime is returned as is, and zoned and offset values delegate to their own
     * accessors. Anything else must yield both a date and a time; a DateTimeException from either
     * is rewrapped with the temporal's text and class name.
     */
    public static LocalDateTime s(r temporal) {
        if (temporal instanceof LocalDateTime) {
            return (LocalDateTime) temporal;
        } else if (temporal instanceof ZonedDateTime) {
            return ((ZonedDateTime) temporal).n();
        } else if (temporal instanceof OffsetDateTime) {
            return ((OffsetDateTime) temporal).z();
        }
        try {
            LocalDate date = LocalDate.from(temporal);
            LocalTime time = LocalTime.from(temporal);
            return new LocalDateTime(date, time);
        } catch (DateTimeException ex) {
            throw new DateTimeException("Unable to obtain LocalDateTime from TemporalAccessor: " + temporal + " of type " + temporal.getClass().getName(), ex);
        }
    }

    private LocalDateTime(LocalDate date, LocalTime time) {
        this.a = date;
        this.b = time;
    }

    // reuses this instance when date and time are unchanged
    private LocalDateTime K(LocalDate newDate, LocalTime newTime) {
        // Identity, not equals: parts that are equal but distinct objects still yield a new
        // instance.
        if (a == newDate && b == newTime) {
            return this;
        }
        return new LocalDateTime(newDate, newTime);
    }

    @Override
    public boolean c(s field) {
        if (field instanceof j$.time.r.h_2) {
            final j$.time.r.h_2 f = (j$.time.r.h_2) field;
            return f.z() || f.s();
        }
        return field != null && field.B(this);
    }

    @Override
    public x e(s field) {
        if (field instanceof j$.time.r.h_2) {
            // Fields whose s() is true are read from the time part, and other fields of this type
            // from the date part; g and d route the same way.
            return ((j$.time.r.h_2) field).s() ? b.e(field) : a.e(field);
        }
        return field.u(this);
    }

    @Override
    public int g(s field) {
        if (field instanceof j$.time.r.h_2) {
            return ((j$.time.r.h_2) field).s() ? b.g(field) : a.g(field);
        }
        return r.super.g(field);
    }

    @Override
    public long d(s field) {
        if (field instanceof j$.time.r.h_2) {
            return ((j$.time.r.h_2) field).s() ? b.d(field) : a.d(field);
        }
        return field.i(this);
    }

    @Override
    public LocalDate h() {
        return a;
    }

    public int z() {
        return a.I();
    }

    @Override
    public LocalTime f() {
        return b;
    }

    public int u() {
        return b.B();
    }

    public LocalDateTime H(long seconds) {
        return I(a, 0L, 0L, seconds, 0L, 1);
    }

    // adds the given amounts, carrying whole days over into the date part
    private LocalDateTime I(LocalDate newDate, long hours, long minutes, long seconds, long nanos, int sign) {
        // When every amount is zero, the time stays as is and only newDate is swapped in.
        if ((hours | minutes | seconds | nanos) == 0L) {
            return K(newDate, b);
        }
        // Each amount is split by its own per-day unit before any multiplication, so the nano
        // remainder stays below four days' worth and cannot overflow a long. The sign is applied
        // only after splitting.
        long totDays = nanos / 86400000000000L +
                seconds / 86400L +
                minutes / 1440L +
                hours / 24L;
        totDays *= sign;
        long totNanos = nanos % 86400000000000L +
                (seconds % 86400L) * 1000000000L +
                (minutes % 1440L) * 60000000000L +
                (hours % 24L) * 3600000000000L;
        long curNoD = b.G();
        totNanos = totNanos * sign + curNoD;
        // Example, taking b.G() as nano-of-day: at 23:00, adding 7200 seconds gives 7.2e12 plus
        // 82.8e12, which is 90e12. That is 1 carried day and 3.6e12 nanos, so the result is 01:00
        // the next day. Negative sums borrow a day the same way.
        totDays += Math.floorDiv(totNanos, 86400000000000L);
        long newNoD = Math.floorMod(totNanos, 86400000000000L);
        // Keeping b when the nano-of-day did not move lets K return this instance when the date is
        // unchanged as well.
        LocalTime newTime = (newNoD == curNoD ? b : LocalTime.F(newNoD));
        return K(newDate.Q(totDays), newTime);
    }

    @Override
    public Object a(u query) {
        if (query == t.i()) {
            return a;
        }
        return j$.time.p.f_2.super.a(query);
    }

    public OffsetDateTime i(ZoneOffset offset) {
        return OffsetDateTime.of(this, offset);
    }

    @Override
    public int C(j$.time.p.f_2 other) {
        if (other instanceof LocalDateTime) {
            return o((LocalDateTime) other);
        }
        return j$.time.p.f_2.super.C(other);
    }

    // compares the date first, then the time
    private int o(LocalDateTime other) {
        // The dates decide unless they are equal, and only then are the times compared; t uses
        // this to answer true when this value is later, r when it is earlier.
        int cmp = a.o(other.h());
        if (cmp == 0) {
            cmp = b.i(other.f());
        }
        return cmp;
    }

    @Override
    public boolean t(j$.time.p.f_2 other) {
        if (other instanceof LocalDateTime) {
            return o((LocalDateTime) other) > 0;
        }
        return j$.time.p.f_2.super.t(other);
    }

    @Override
    public boolean r(j$.time.p.f_2 other) {
        if (other instanceof LocalDateTime) {
            return o((LocalDateTime) other) < 0;
        }
        return j$.time.p.f_2.super.r(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LocalDateTime) {
            LocalDateTime other = (LocalDateTime) obj;
            return a.equals(other.a) && b.equals(other.b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the part hashes stays consistent with equals, which compares both parts.
        return a.hashCode() ^ b.hashCode();
    }

    @Override
    public String toString() {
        // Printed as the date text, a T separator, then the time text.
        return a.toString() + 'T' + b.toString();
    }
}
