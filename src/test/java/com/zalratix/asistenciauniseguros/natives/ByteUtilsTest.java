/*
 * Pins how ByteUtils reads the button's bytes: toInt as signed big-endian, toHexString as two
 * lowercase digits per byte.
 */
package com.zalratix.asistenciauniseguros.natives;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panic button's characteristic bytes, as ValrtButtonGatt and ValrtButtonExecutor read them. */
@RunWith(RobolectricTestRunner.class)
public class ByteUtilsTest
{
	@Test
	public void batteryBytesReadAsSignedBigEndianAndHex()
	{
		assertEquals(100, ByteUtils.toInt(new byte[] { 0x64 }));
		assertEquals(-1, ByteUtils.toInt(new byte[] { (byte) 0xFF }));
		// 0x01 then 0x02 give 1 × 256 + 2 = 258, the first byte being the high one.
		assertEquals(258, ByteUtils.toInt(new byte[] { 0x01, 0x02 }));
		assertEquals("0aff", ByteUtils.toHexString(new byte[] { 0x0A, (byte) 0xFF }));
	}
}
