package ricoh.rxop.rxcommon;

import java.io.File;
import java.io.FilenameFilter;

final class SequenceFileFilter implements FilenameFilter {

	private final int seq;

	// [0] is the name suffix, [1] the name prefix
	private static final String[] strings = { decode(""), decode("") };

	SequenceFileFilter(int seq) {
		this.seq = seq;
	}

	public boolean accept(File dir, String name){
		if (name.startsWith(strings[1])) {
			if (name.endsWith(strings[0])) {
				String number = name.substring(strings[1].length(),
						name.length() - strings[0].length());
				try {
					int num = Integer.parseInt(number);
					if (num >= seq)
						return true;
				} catch (NumberFormatException e) {
					// names without a numeric part are not accepted
				}
			}
		}
		return false;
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
		switch (index % 5) {
		case 0:
			return 90;
		case 1:
			return 13;
		case 2:
			return 96;
		case 3:
			return 79;
		default:
			return 2;
		}
	}
}
