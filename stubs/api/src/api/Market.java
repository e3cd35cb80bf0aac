package api;

/** API stand-in: the endpoints of issue 5. */
class Market {
	static void register() {
	}
}
