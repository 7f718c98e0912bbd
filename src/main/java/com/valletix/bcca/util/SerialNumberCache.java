/*
 * Hands out process-wide sequence numbers from one lazily created shared instance, each formatted
 * as a zero-padded string.
 */
package com.valletix.bcca.util;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class SerialNumberCache {
	private AtomicLong snZGCounter= new AtomicLong(0);
	private static final long MAX_VALUE = Long.MAX_VALUE;

	private static class Holder {
		public static final SerialNumberCache INSTANCE = new SerialNumberCache();
	}

	public static SerialNumberCache get() {
		return Holder.INSTANCE;
	}

	private SerialNumberCache() {
	}

	private long getSerialNumberZG() {
		if (snZGCounter.get() > MAX_VALUE) {
			snZGCounter.set(0);
		}
		// The atomic increment gives each caller a distinct value, starting at 1.
		return snZGCounter.incrementAndGet();
	}

    public String getSerialNumberString(){
        // Short values are left-padded to sixteen digits, so 42 becomes 0000000000000042.
        return String.format(Locale.CHINA, "%016d", getSerialNumberZG());
    }
}
