/*
 * Compares two String names by the integer between a fixed prefix and suffix, so numbered names
 * sort numerically rather than as text.
 */
package ricoh.rxop.rxcommon;

import java.util.Comparator;

final class NumericNameComparator implements Comparator {

	// [0] is the name suffix, [1] the name prefix
	private static final String[] strings = { decode(""), decode("") };

	public int compare(Object original, Object reference) {
		int originalnum = 0, referencenum = 0, ret = 0;
		String originalstr = null, referencestr = null, originalsubstr = null, referencesubstr = null;
		originalstr = (String) original;
		referencestr = (String) reference;
		// Drops the prefix length from the front and the suffix length from the end; a name
		// shorter than both together makes substring throw.
		originalsubstr = originalstr.substring(strings[1]
				.length(),
				originalstr.length()
						- strings[0].length());
		referencesubstr = referencestr.substring(strings[1]
				.length(), referencestr.length()
				- strings[0].length());
		// A non-numeric middle throws NumberFormatException; for example, middles 9 and 10 give
		// -1, although text order would put 10 first.
		originalnum = Integer.parseInt(originalsubstr);
		referencenum = Integer.parseInt(referencesubstr);
		if (originalnum < referencenum) {
			ret = -1;
		} else if (originalnum > referencenum) {
			ret = 1;
		} else {
			ret = 0;
		}
		return ret;
	}

	// Restores a literal that was masked with a repeating XOR pattern.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ mask(index));
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		// The key repeats every five characters, so index 7 uses the same value as index 2.
		switch (index % 5) {
		case 0:
			return 9;
		case 1:
			return 27;
		case 2:
			return 100;
		case 3:
			return 100;
		default:
			return 53;
		}
	}
}
