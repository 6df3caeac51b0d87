package Raldeno;

/**
 * Has no fields, so neither constructor stores anything.
 */
final class Placeholder {
	public Placeholder(String first, String second) {
	}

	public Placeholder() {
		new String("");
		new String("");
	}

}
