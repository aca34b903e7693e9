import com.ibm.ccc.cca.CcaKeyLabel;
import com.ibm.ccc.cca.CcaKeyToken;
import com.ibm.ccc.cca.CcaPin;

import java.util.HexFormat;

/**
 * Plays the library's caller: builds a key label, a key token and two PINs from its arguments
 * and prints what the library gives back.
 * Usage: java -cp target/classes example/CcaExample.java LABEL KEYHEX PIN OFFSET
 */
public class CcaExample {

	public static void main(String[] args) {

		HexFormat hex = HexFormat.of().withUpperCase();
		try {
			// the key label, blank-padded to 64 bytes
			CcaKeyLabel label = new CcaKeyLabel(args[0]);
			System.out.println("label:   " + hex.formatHex(label.toBytes()));

			// the key token built from an 8- or 16-byte key
			CcaKeyToken token = new CcaKeyToken();
			token.setKey(hex.parseHex(args[1]));
			System.out.println("token:   " + hex.formatHex(token.toBytes()));
			System.out.println("key:     " + hex.formatHex(token.getKey()));
			System.out.println("version: " + token.getVersion());
			System.out.println("flag:    " + token.getKeyLengthFlag());
			System.out.printf("check:   %08X%n", token.getTokenValidationValue());

			// the PIN and its offset, added and subtracted digit by digit
			CcaPin pin = new CcaPin(args[2].toCharArray());
			CcaPin offset = new CcaPin(args[3].toCharArray());
			System.out.println("pin + offset: " + pin.add(offset));
			System.out.println("pin - offset: " + pin.subtract(offset));
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}
}
