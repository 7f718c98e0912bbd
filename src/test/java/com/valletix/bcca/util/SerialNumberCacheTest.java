/*
 * Checks that the shared SerialNumberCache gives 16-digit, zero-padded decimal strings, each one
 * more than the last.
 */
package com.valletix.bcca.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SerialNumberCacheTest {

    @Test
    void serialNumbersCountUpInSixteenDigits() {
        String first = SerialNumberCache.get().getSerialNumberString();
        String next = SerialNumberCache.get().getSerialNumberString();
        assertTrue(first.matches("\\d{16}"));
        assertEquals(String.format("%016d", Long.parseLong(first) + 1), next);
    }
}
