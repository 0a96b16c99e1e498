/*
 * Nine constants, each bound to a fixed int code from 0 through 8 that getCode returns.
 */
package melmetix.hogskoleprovet.category;

public enum SectionType {

	XYZ(0), KVA(1), NOG(2), DTK(3), ORD(4), MEK(5), READ(6), ELF(7), GENERAL(8);

	private final int code;

	SectionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
