package api;

/** API stand-in: the endpoints of issue 6. */
class Shops {
	static void register() {
	}
}
