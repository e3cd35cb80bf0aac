package api;

/** API stand-in: the endpoints of issue 10. */
class DataTools {
	static void register() {
	}
}
