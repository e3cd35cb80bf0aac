package api;

/** API stand-in: the endpoints of issue 4. */
class Discover {
	static void register() {
	}
}
